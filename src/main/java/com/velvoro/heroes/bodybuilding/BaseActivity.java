package com.velvoro.heroes.bodybuilding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: opens the next screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Opens nextPage with bundle as its extras (none when null), and finishes this screen when
     * finishCurrent is true.
     */
    public void navigateToNextPage(Class<?> nextPage, Bundle bundle, boolean finishCurrent) {
        Intent intent = new Intent(this, nextPage);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }
}
