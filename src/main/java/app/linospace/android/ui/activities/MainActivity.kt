package app.linospace.android.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.linospace.android.R

/** Holds the screens that open outside Home, in R.id.container_main. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
