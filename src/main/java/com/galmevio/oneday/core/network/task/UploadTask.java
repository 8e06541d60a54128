/*
 * Sends one multipart upload through HttpClient.uploadFile and maps the reply onto the request's
 * UploadListener. An empty reply is a failure. Otherwise the reply is parsed as ResponseModel:
 * status 0 is success, the access-token code waits on RefreshTokenManager for a retry through
 * UploadRefreshListener, and any other status is an exception. Without a listener the upload is
 * still sent, but every callback is skipped.
 */
package com.galmevio.oneday.core.network.task;

import android.text.TextUtils;

import com.galmevio.oneday.bean.ResponseModel;
import com.galmevio.oneday.bean.ResultCodeModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.network.HttpClient;
import com.galmevio.oneday.core.network.request.UploadRequest;
import com.galmevio.oneday.manager.RefreshTokenManager;
import com.galmevio.oneday.util.JsonUtils;

public class UploadTask implements Runnable {
    /**
     * Package-visible so UploadRefreshListener can replace the token before retrying.
     */
    UploadRequest request;

    public UploadTask(UploadRequest request) {
        this.request = request;
    }

    /**
     * Final and package-private because UploadRefreshListener calls it again after a refresh.
     */
    final void upload() {
        String response = HttpClient.uploadFile(request.getUrl(), request.getFile(),
                request.getParams(), request.getAccessToken());
        if(null != request.getOnUpLoadFileListener()){
            if(TextUtils.isEmpty(response)){
                request.getOnUpLoadFileListener().onUpLoadFailure();
            }else{
                ResponseModel responseModel = JsonUtils.parseObject(
                        response, ResponseModel.class);
                // Unparseable JSON becomes status -1 and so reaches the exception branch below.
                if(null == responseModel){
                    responseModel = new ResponseModel();
                    responseModel.setStatus(-1);
                }
                if(0 == responseModel.getStatus()){
                    // onUpLoadSuccess receives the request URL as its path argument.
                    request.getOnUpLoadFileListener().onUpLoadSuccess(request.getUrl(),
                            responseModel.getResult());
                }else if(Constants.ACCESSTOKEN_RETURN_CODE == responseModel.getStatus()){
                    // As in RequestTask, refresh() starts only when no refresh is running.
                    RefreshTokenManager.instance().add(new UploadRefreshListener(this));
                    if(!RefreshTokenManager.instance().isRefresh()){
                        RefreshTokenManager.instance().refresh();
                    }
                }else{
                    // The server's message is replaced by the table entry when the table has one
                    // for this code.
                    if(null != ResultCodeModel.mResultCode.get(String
                            .valueOf(responseModel.getStatus()))){
                        responseModel.setMessage(ResultCodeModel.mResultCode.get(String
                                .valueOf(responseModel.getStatus())));
                    }
                    request.getOnUpLoadFileListener().onUpLoadException(responseModel.getStatus(),
                            responseModel.getMessage());
                }
            }
        }
    }

    @Override
    public void run() {
        // Unlike RequestTask.run, this does no network check before uploading.
        upload();
    }
}
