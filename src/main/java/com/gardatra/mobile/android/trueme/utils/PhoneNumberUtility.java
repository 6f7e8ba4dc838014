/*
 * Parses a phone string with libphonenumber and returns it only if it is a possible, valid number
 * of type MOBILE or FIXED_LINE_OR_MOBILE. Every other outcome, including a parse error, gives
 * null.
 */
package com.gardatra.mobile.android.trueme.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumberUtility {

    public Phonenumber.PhoneNumber getValidPhoneNumber(String phoneString, String countryCode){
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumberProto = null;
        try{
            // countryCode is the default region, used when the string is not written in
            // international form with a leading plus.
            phoneNumberProto = phoneUtil.parse(phoneString, countryCode);

            if (phoneNumberProto != null) {

                boolean isValid = phoneUtil.isPossibleNumber(phoneNumberProto);

                if(isValid){
                    PhoneNumberUtil.PhoneNumberType numberType = phoneUtil.getNumberType(phoneNumberProto);
                    // A number typed only as FIXED_LINE, or as any other type, is rejected even
                    // when it is valid.
                    if(numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE || numberType == PhoneNumberUtil.PhoneNumberType.MOBILE) {

                        if(phoneUtil.isValidNumber(phoneNumberProto)){

                        }else{

                            phoneNumberProto = null;
                        }
                    }else{

                        phoneNumberProto = null;
                    }
                }else{

                    phoneNumberProto = null;
                }
            }else{
                phoneNumberProto = null;
            }



        }catch(NumberParseException e){

            phoneNumberProto = null;

        }

        return phoneNumberProto;
    }
}
