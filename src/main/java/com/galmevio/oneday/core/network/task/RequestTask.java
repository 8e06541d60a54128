/*
 * Runs one HttpRequest through HttpClient and turns the text reply into a NetReturnModel for the
 * request's listener. run checks connectivity first; sendRequest then chooses GET with URL
 * parameters or POST with a JSON body, and handleResponse parses the reply into the request's
 * result class and branches on its status. Status 0 is success. The access-token code queues the
 * task with RefreshTokenManager so that RequestRefreshListener can resend it with a new token. Any
 * other status is reported as an exception, with a message taken from ResultCodeModel.
 */
package com.galmevio.oneday.core.network.task;

import android.text.TextUtils;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.ResponseModel;
import com.galmevio.oneday.bean.ResultCodeModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.network.HttpClient;
import com.galmevio.oneday.core.network.request.HttpRequest;
import com.galmevio.oneday.manager.RefreshTokenManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.StringUtils;

public class RequestTask implements Runnable {
    /**
     * Package-visible so RequestRefreshListener can put a refreshed token on the request.
     */
    HttpRequest request;

    public RequestTask(HttpRequest request) {
        this.request = request;
    }

    /**
     * Final and package-private because RequestRefreshListener calls it again to retry after a
     * refresh.
     */
    final void sendRequest(){
        String response = null;
        if(request.getMethod().equalsIgnoreCase("GET")){
            String params = StringUtils.buildUrlParams(request.getParams());
            response = HttpClient.doGet(request.getUrl(), params, request.getAccessToken(), request.getHeaders());
        }else if(request.getMethod().equalsIgnoreCase("POST")){
            String params = StringUtils.buildJsonParams(request.getParams());
            response = HttpClient.doPost(request.getUrl(), params, request.getAccessToken(), request.getHeaders());
        }
        // Any method other than GET or POST leaves response null, and the listener receives that
        // as a failure.
        LogUtils.i("请求结束：" + request.getUrl());
        if(null != request.getOnRequestListener()){
            if(TextUtils.isEmpty(response)){
                LogUtils.i("请求失败：" + request.getUrl());
                // The failure model uses -1 both in the slot where success uses 1 and as the
                // status, together with the generic error string.
                NetReturnModel model = new NetReturnModel(request.getUrl(), request.getParams(), -1,
                        null, -1, UxinbaoApplication.getAppContext().getString(R.string.exception_error));
                request.getOnRequestListener().onRequestFailure(model);
            }else{
                handleResponse(response);
            }
        }
    }

    final void notifyException(int status, String message){
        // A null or empty message, such as a status with no ResultCodeModel entry, falls back to
        // the generic error string.
        if(TextUtils.isEmpty(message)){
            message = UxinbaoApplication.getAppContext().getString(R.string.exception_error);
        }
        NetReturnModel model = new NetReturnModel(request.getUrl(), request.getParams(), -1,
                null, status, message);
        request.getOnRequestListener().onRequestException(model);
    }

    private void handleResponse(String response) {
        ResponseModel responseModel = (ResponseModel) JsonUtils.parseObject(response, request.getCls());
        // Unparseable JSON becomes status -1, which goes to notifyException with that status.
        if (null == responseModel) {
            responseModel = new ResponseModel();
            responseModel.setStatus(-1);
        }
        if (0 == responseModel.getStatus()){
            NetReturnModel model = new NetReturnModel(request.getUrl(),
                    request.getParams(), 1, responseModel.getResult(), 0, null);
            request.getOnRequestListener().onRequestSuccess(model);
        }else{
            LogUtils.d("请求异常：" + request.getUrl());
            if (Constants.ACCESSTOKEN_RETURN_CODE == responseModel.getStatus()) {
                // The listener is registered before any refresh starts, so it is notified whether
                // this call starts the refresh or joins one already running. A retry that again
                // gets the token code queues the task once more.
                RefreshTokenManager.instance().add(new RequestRefreshListener(this));
                if(!RefreshTokenManager.instance().isRefresh()){
                    RefreshTokenManager.instance().refresh();
                }
            }else{
                // The lookup uses the status as a string, e.g. status 5 reads key "5"; a missing
                // key gives null, which notifyException replaces with the generic message.
                String message = ResultCodeModel.mResultCode.get(String.valueOf(responseModel.getStatus()));
                notifyException(responseModel.getStatus(), message);
            }
        }
    }

    @Override
    public void run() {
        // Without a network the request is never sent; the listener gets an exception carrying
        // Constants.NO_NETWORK.
        if(NetworkUtils.networkCanUse(UxinbaoApplication.getAppContext())){
            sendRequest();
        }else{
            if(null != request.getOnRequestListener()){
                NetReturnModel model = new NetReturnModel(request.getUrl(), request.getParams(), -1,
                        null, Constants.NO_NETWORK, UxinbaoApplication.getAppContext().getString(R.string.no_net));
                request.getOnRequestListener().onRequestException(model);
            }
        }
    }
}
