/*
 * Three parallel arrays read by the same index; index 0 gives "IN", dial code "91" and
 * R.drawable.in. Adding a country means inserting at the same position in all three.
 */
package com.gardatra.mobile.android.trueme.constants;

import com.gardatra.mobile.android.trueme.R;

public class  CountryCodesConstants {


    public static final String[] C_CODE_NAME = {"IN","AU","NZ","PH","CA","CN","JP","RU","SG","ZA","CH","AE","GB","US"} ;
    /**
     * "1" appears for both CA and US, so looking up a country by its dial code doesn't give a
     * single answer.
     */
    public static final String[] C_CODE_NUM = {"91","61","64","63","1","86","81","7","65","27","41","971","44","1"} ;
    public static final int[] FLAG_LIST = {R.drawable.in, R.drawable.au, R.drawable.nz, R.drawable.ph, R.drawable.ca,
            R.drawable.cn, R.drawable.jp, R.drawable.ru, R.drawable.sg, R.drawable.za, R.drawable.ch, R.drawable.ae, R.drawable.gb, R.drawable.us
    } ;
}
