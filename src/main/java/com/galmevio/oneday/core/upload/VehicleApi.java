/*
 * Builds multipart upload requests for vehicle and profile data and runs each as an UploadTask
 * through ThreadPoolManager, all reporting to the listener given to the constructor. Each method
 * puts its form fields into a new HashMap that becomes the request parameters. updateVehicle and
 * uploadAvatar attach the file only when it is non-null and exists on disk; addVehicleWithDriving
 * and uploadLicenseImg attach it as given.
 */
package com.galmevio.oneday.core.upload;

import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.core.callback.UploadListener;
import com.galmevio.oneday.core.network.ThreadPoolManager;
import com.galmevio.oneday.core.network.request.UploadRequest;
import com.galmevio.oneday.core.network.task.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VehicleApi {
    private UploadListener listener;

    public VehicleApi(UploadListener listener){
        this.listener = listener;
    }

    /**
     * Takes the vehicle fields from the model, including the isNeedUploadLicense flag.
     */
    public void addVehicleWithDriving(String url, String accessToken, File file, String userId, VehicleModel vehicleModel){
        UploadRequest request = new UploadRequest();
        request.setUrl(url);
        request.setAccessToken(accessToken);
        request.setOnUpLoadFileListener(listener);
        request.setFile(file);
        Map<String, Object> map = new HashMap<>();
        // Values go into the map as they are, nulls included.
        map.put("userId", userId);
        map.put("owner", vehicleModel.getOwner());
        map.put("plateNo", vehicleModel.getPlateNo());
        map.put("seating", vehicleModel.getSeating());
        map.put("isNeedUploadLicense", vehicleModel.getIsNeedUploadLicense());
        request.setParams(map);
        UploadTask task = new UploadTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public void updateVehicle(String url, String accessToken, File file, String userId, String vehicleId, String owner, String plateNo, String seating){
        UploadRequest request = new UploadRequest();
        request.setUrl(url);
        request.setAccessToken(accessToken);
        request.setOnUpLoadFileListener(listener);
        // A null or missing file leaves the request's file null.
        if(null != file && file.exists()){
            request.setFile(file);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // Unlike addVehicleWithDriving, this names an existing vehicle by id and takes plain
        // strings instead of a VehicleModel.
        map.put("vehicleId", vehicleId);
        map.put("owner", owner);
        map.put("plateNo", plateNo);
        map.put("seating", seating);
        request.setParams(map);
        UploadTask task = new UploadTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public void uploadAvatar(String url, String accessToken,String userId, File file){
        UploadRequest request = new UploadRequest();
        request.setUrl(url);
        request.setAccessToken(accessToken);
        request.setOnUpLoadFileListener(listener);
        if(null != file && file.exists()){
            request.setFile(file);
        }
        Map<String, Object> map = new HashMap<>();
        // userId is the only form field sent with the avatar.
        map.put("userId", userId);
        request.setParams(map);
        UploadTask task = new UploadTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public void uploadLicenseImg(String url, String accessToken, String userId, String vehicleId, File file){
        UploadRequest request = new UploadRequest();
        request.setUrl(url);
        request.setAccessToken(accessToken);
        request.setOnUpLoadFileListener(listener);
        // Set without an existence check, unlike in uploadAvatar and updateVehicle.
        request.setFile(file);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("vehicleId", vehicleId);
        request.setParams(map);
        UploadTask task = new UploadTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }
}
