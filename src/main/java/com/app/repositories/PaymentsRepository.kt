/*
 * Wraps payment API calls for the UI layer. Two methods build paged, token-keyed sources, one for
 * payments and one for available payment methods, and both pass errors through handleException
 * before onError. Suspend calls list the user's saved methods, request a payment and add a method;
 * the first two run inside runThrowing.
 */
package com.app.repositories

import com.app.network.Api
import com.app.network.PaymentMethodsDTO
import com.app.network.PaymentsDTO
import com.core.ui.BaseRecyclerViewItem
import com.core.ui.BaseRepository
import com.core.ui.NetworkException
import com.core.utils.BasePagedKeyDataSourceFactory
import com.core.utils.runThrowing
import com.core.utils.toArrayList
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PaymentsRepository(private val api: Api) : BaseRepository() {

    /**
     * Paging starts from an empty key, and getNextToken derives each following key; a response
     * with null data throws instead of yielding an empty page.
     */
    fun getPaymentsPagedDataSource(
        scope: CoroutineScope,
        onError: (NetworkException) -> Unit,
        onProgress: (Boolean) -> Unit,
        getNextToken: (String) -> String?,
        mapper: (PaymentsDTO) -> ArrayList<BaseRecyclerViewItem>
    ) =
        BasePagedKeyDataSourceFactory<String, PaymentsDTO>(
            scope,
            "",
            { api.getPayments(it).data!! },
            getNextToken,
            { onError(handleException(it)) },
            onProgress,
            mapper
        )

    fun getPaymentMethodsDataSource(
        scope: CoroutineScope,
        onError: (NetworkException) -> Unit,
        onProgress: (Boolean) -> Unit,
        getNextToken: (String) -> String?,
        mapper: (PaymentMethodsDTO) -> ArrayList<BaseRecyclerViewItem>
    ) =
        BasePagedKeyDataSourceFactory<String, PaymentMethodsDTO>(
            scope,
            "",
            { api.getPaymentMethods(it).data!! },
            getNextToken,
            { onError(handleException(it)) },
            onProgress,
            mapper
        )

    suspend fun getUserPaymentMethods() = runThrowing {
        api.getUserPaymentMethods().data!!.paymentMethods.toArrayList()
    }

    /**
     * Before the response is returned, the user is fetched again through authenticationRepository.
     */
    suspend fun requestPayment(id: String) = runThrowing {
        api.requestPayment(id).apply {
            authenticationRepository.fetchUser()
        }
    }

    /**
     * Not wrapped in runThrowing: status is parsed with toBoolean, so anything but "true"
     * (ignoring case) throws a RuntimeException carrying the server messages.
     */
    suspend fun addPaymentMethod(id: String, name: String, values: JSONObject) {
        val response = api.addPaymentMethod(id, name, values.toString())
        if (!response.status.toBoolean()) throw RuntimeException(response.messages)
    }

}
