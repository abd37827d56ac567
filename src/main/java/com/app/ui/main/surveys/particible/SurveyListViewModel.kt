/*
 * Builds a paged survey list for the list type stored in params. The repository's data source
 * factory gets callbacks for errors, the loading flag, the current page token and page mapping,
 * and LivePagedListBuilder turns it into the surveys LiveData. processResponse maps each page to
 * rows and then stores the next token, so a null nextToken marks the first page and only that page
 * gets the extra info rows. refreshSurveys clears the token before invalidating, so the reload
 * starts again at page one.
 */
package com.app.ui.main.surveys.particible

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.R
import com.app.network.SurveyResponse
import com.app.repositories.SurveyRepository
import com.app.ui.base.AppViewModel
import com.core.ui.BaseRecyclerViewItem
import com.core.utils.toArrayList

class SurveyListViewModel(
    extras: Bundle?,
    application: Application,
    surveyRepository: SurveyRepository,
) : AppViewModel(extras, application) {

    var nextToken: String? = null

    /**
     * Read lazily from state, but the factory below reads params.listType during construction, so
     * "KEY_PARAMS" must be present when the ViewModel is created.
     */
    val params by lazy { state?.getSerializable("KEY_PARAMS") as SurveyListFragment.Params }

    private val surveysDataSourceFactory = surveyRepository.getSurveysPagedDataSource(
        viewModelScope,
        params.listType.status,
        { showError?.invoke(it.msg) },
        { showInnerProgress.value = it },
        { nextToken!! },
        ::processResponse,
    )

    /**
     * Pages are requested ten items at a time.
     */
    val surveys: LiveData<PagedList<BaseRecyclerViewItem>> = LivePagedListBuilder(surveysDataSourceFactory, 10).build()

    private fun processResponse(response: SurveyResponse): ArrayList<BaseRecyclerViewItem> {
        val list = response.projects.map {
            SurveyItem(
                surveyImage = it.image,
                title = it.name,
                description = it.description,
                loyaltyAmount = it.prize.toString(),
                endDate = it.endedAt,
                url = it.url,
                percentage = it.needUpdatePercent,
                onClick = ::onSurveyClicked,
            )
        }.toArrayList()

        // The null-token checks must run before nextToken is overwritten at the end, or the first
        // page would look like a later one.
        if (nextToken == null)
            list.add(InviteFriendsInfoItem(onClick = ::inviteFriends))

        val profileCount = response.projects.count { it.type == "profile" }
        if (profileCount > 0 && nextToken == null)
            // The insert at index 0 can be pushed down by NoSurveyItem below. For example, a first
            // page with one profile project and nothing else becomes NoSurveyItem,
            // ProfileSurveyInfoItem, the profile SurveyItem, then InviteFriendsInfoItem.
            list.add(0, ProfileSurveyInfoItem())

        val surveysCount = response.projects.count { it.type != "profile" }
        if (surveysCount <= 0 && nextToken == null) {
            list.add(0, NoSurveyItem(params.listType))
        }

        nextToken = response.nextToken
        return list
    }

    private fun inviteFriends() {
        appPreferences.user.value?.let { user ->
            router?.launchShareTextIntent(
                context.getString(
                    R.string.share_text,
                    user.first_name,
                    user.referrer_url
                )
            )
        }
    }

    fun refreshSurveys() {
        // Cleared first so processResponse treats the reloaded first page as page one again.
        nextToken = null
        surveys.value?.dataSource?.invalidate()
    }

    fun onSurveyClicked(item: SurveyItem) {
        router?.launchWebViewActivity(item.url, item.title)
    }

    companion object {
        var refreshPageOnResume = false
    }
}
