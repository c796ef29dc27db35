/*
 * An H5Activity whose empty onBackPressed swallows the back key, so the back key cannot close the
 * page.
 */
package com.zm.skip;

public class ForceUpdateActivity extends H5Activity {

    @Override
    public void onBackPressed() {
    }
}
