// Stand-in for the Desk360 support SDK's screen (com.teldetro.desk360): hosts the new-ticket fragment.
package com.teldetro.desk360

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.teldetro.desk360.view.fragment.Desk360AddNewTicketFragment

class Desk360Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fixed id, so the fragment manager finds the container again after recreation.
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, Desk360AddNewTicketFragment())
                .commit()
        }
    }

    private companion object {
        // Outside the 0x7f package range that aapt gives the app's ids.
        const val CONTAINER_ID = 0x00de5360
    }
}
