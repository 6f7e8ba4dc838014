/*
 * Loads a user's profile image from a local file that holds a Base64 string, named by the user's
 * mobile number, and fetches it with a GET_USER server request when the file is absent. getImage
 * and getImageCallback differ only in the callback name sent with the request. onReceiveResponse
 * reads that name back to decide whether to notify an ImageReceivedListener. onReceiveUser
 * decrypts the reply and writes the first image to the file, so a later getImage call finds it
 * locally.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessResponseModel;

public class GetParticipantImageUtility{
    private String fileName;
    /**
     * Static, so every instance shares it: while one request is pending no instance starts
     * another, and a miss then just returns null. Set when a request is sent and cleared when any
     * response arrives.
     */
    private static boolean requestStarted;

    public interface ImageReceivedListener{
        void onImageReceived(String imageString);
    }

    public GetParticipantImageUtility(){ }

    //This method reads the bitmap from the saved file; if the file doesn't exist
    //it requests the user's profile from the server
    public Bitmap getImage(Context context, String fileName) {
        return getUserImage(context,fileName,"getUser");
    }

    public Bitmap getImageCallback(Context context, String fileName){
        return getUserImage(context,fileName,"getUserWithCallback");
    }

    private Bitmap getUserImage(Context context, String fileName, String responseMethod){
        Bitmap bitmap;
        // matches("") is true only for the empty string, so null and "" both return null without a
        // request.
        if (fileName == null||fileName.matches("")) {
            return null;
        }

        this.fileName = fileName;

        // The file name doubles as the mobile number sent to the server.
        if (context.getApplicationContext().getFileStreamPath(this.fileName).exists()) {
            String fromBase64 =
                    ReadFileUtility.readFile(
                            context.getApplicationContext(),
                            this.fileName
                    );
            bitmap= BitmapUtility.stringToBitmap(fromBase64);

            return bitmap;
        } else {
            // A null return can mean only that a fetch is still running or that a pending one
            // blocked this request.
            if (!requestStarted){
                makeImageRequest(context, fileName,responseMethod);
            }
            return null;
        }
    }

    //Sends Image Request to the Server
    public void makeImageRequest(Context context, String mobileNo, String callbackMethod) {

        requestStarted = true;
        fileName = mobileNo;

        String lat = DbUtility.getLatitude(context);
        String longit = DbUtility.getLongitude(context);

        //Saving input params
        User_RqProcessDataMessageDataModel dataMessageModel = new User_RqProcessDataMessageDataModel();

        // The header gives version "0" and modification "1", the app user as creator and modifier,
        // and the current position as both create and modify coordinates.
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header2 = Header2SetterUtility.header2Setter(
                "0",
                "1",
                TimestampUtility.getStamp(),
                DbUtility.getAppUser(context).getId(),
                DbUtility.getAppUser(context).getId(),
                TimestampUtility.getStamp(),
                VersionUtility.getPlatformVersion(),
                "",
                lat,
                longit,
                lat,
                longit
        );

        ServerCallUtility_New.sendRequest(context, callbackMethod, User_SetRequestProcessUtility.setUser_RqProcessModel(
                "GET_USER",
                "0",
                "0",
                context,
                header2,
                mobileNo,
                dataMessageModel
        ),fileName);
    }

    /**
     * The pending flag is cleared before the reply is read, so later misses can send requests
     * again even when this reply is an error; callback names other than the two known ones are
     * ignored.
     */
    public void onReceiveResponse(String responseString, String callbackMethod, Context context, String fileName,String responseKey){
        requestStarted = false;

        if (callbackMethod.matches("getUser")){
            onReceiveUser(responseString,context,fileName,false,responseKey);
        }else if(callbackMethod.matches("getUserWithCallback")){
            onReceiveUser(responseString,context,fileName,true,responseKey);
        }
    }

    //Gets the image from the Response and passes it to create file class
    private void onReceiveUser(String responseString, Context context, String fileName,
                               boolean callBackListener, String responseKey){

        try {
            Gson gson = GsonUtility.getInstance();
            MainResponseModel mainResponseModel = gson.fromJson(responseString, MainResponseModel.class);

            // A server error ends processing with no file written and no listener call.
            if (mainResponseModel.getMsg().getError()!=null){
                return;
            }

            String responseMessageString = mainResponseModel.getMsg().getRequestProcesses().getResponse();
            String decodedMessage = AESUtility.decryptRequestMessage(
                    responseMessageString,
                    responseKey
            );

            User_RqProcessResponseModel user_rqProcessResponseModel = gson.fromJson(
                    decodedMessage,
                    User_RqProcessResponseModel.class
            );

            User_RqProcessDataMessageModel appUser = user_rqProcessResponseModel.getAppUser();

            //If no profile images are available it returns
            if (appUser.getData().getImages() != null){
               // Only the first image is stored, and an empty list leaves the file and listener
               // untouched.
               if (appUser.getData().getImages().size()==0){
                   return;
               }
                CreateFileUtility.createFile(context, fileName, appUser.getData().getImages().get(0));

                // The context must implement ImageReceivedListener for the callback variant, or
                // the cast throws after the file is already written.
                if(callBackListener){
                    ((GetParticipantImageUtility.ImageReceivedListener)context).onImageReceived(appUser.
                            getData().getImages().get(0));
                }
            }

        }catch (Exception e){
            // Parse, decrypt and cast failures are printed and go no further, so the caller only
            // sees that no image arrives.
            e.printStackTrace();
        }
    }
}
