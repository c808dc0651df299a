// Stand-in for the Megvii sample app's IDCardDetectActivity (ID-card capture with the camera and
// the licensed quality SDK): neither is available here, so it closes at once with RESULT_CANCELED.
package com.megvii.demo.activity;

import android.app.Activity;
import android.os.Bundle;

public class IDCardDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
