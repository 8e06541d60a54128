/*
 * Shares to Weibo through the Weibo share SDK. The constructor creates and registers the API.
 * checkCanShare toasts when the client is missing or unsupported. send picks a multi-message
 * request when the client's reported support level reaches a threshold, and a single-message
 * request otherwise. In both paths, boolean flags decide which text, image or webpage objects are
 * attached. Images are read from locally cached files, via BitmapUtils or AppUtils, with the
 * bundled share icon as fallback. The context is cast when sending: to Activity on the single path
 * and to WXEntryActivity on the multi path. Any other context throws ClassCastException.
 */
package com.galmevio.oneday.wxapi.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.file.BitmapUtils;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.WXEntryActivity;

import java.io.File;

public class WeiboShare {
	
	private Context context;
	/**
	 * Created in register; used for checks, the support-level query in send, and both request
	 * paths.
	 */
	private IWeiboShareAPI weiboApi;
	
	public WeiboShare(Context context){
		this.context = context;
		register();
	}
	
	private void register(){
		weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
	}
	/**
	 * Returns the full-size decoded file with no scaling. The return in finally also runs after a
	 * caught exception, so callers get the icon in that case.
	 */
	private Bitmap loadBitmap(String url){
		Bitmap bitmap = null;
		try {
			String _path = BitmapUtils.readPathForUrl(url);
			if(!TextUtils.isEmpty(_path)){
				File _file = new File(_path);
				if(_file.exists()){
					bitmap = BitmapFactory.decodeFile(_path);
				}
			}
			if(bitmap != null){
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// 读取失败时使用默认分享图标
			if(null ==bitmap){
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon);
			}
			return bitmap;
		}
	}
	/**
	 * Same icon fallback as loadBitmap, but the path comes from AppUtils and exceptions are not
	 * caught here.
	 */
	private Bitmap loadThumbnail(String imageUrl){
		Bitmap bitmap = null;
		String filePath = AppUtils.getImageFilePath(imageUrl);
		if(!TextUtils.isEmpty(filePath)){
			File _file = new File(filePath);
			if(_file.exists()){
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		}
		if(null == bitmap){
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon);
		}
		return bitmap;
	}
	/**
	 * A null type gives only the current milliseconds; otherwise the type is joined with them
	 * through StringUtils.concat.
	 */
	private String generateTransaction(String type){
		return type == null ? String.valueOf(System.currentTimeMillis()):StringUtils.concat(type, System.currentTimeMillis());
	}
	
	/**
	 * Returns true only when the client is installed and reports API support; the install check
	 * comes first, so only one toast appears.
	 */
	public boolean checkCanShare(){
		boolean checkResult = true;
		if (!weiboApi.isWeiboAppInstalled()) {
			ToastUtils.showWarnShort(context, "您还未下载微博客户端，无法使用分享功能。");
			checkResult = false;
		}else if (!weiboApi.isWeiboAppSupportAPI()) {
			ToastUtils.showWarnShort(context, "您下载的微博客户端暂不支持分享功能，请升级微博客户端。");
			checkResult = false;
		} 
		return checkResult;
	}

	//图片消息
	public ImageObject getImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
	}
	/**
	 * The image comes from loadBitmap, so an unreadable URL still yields the share icon.
	 */
	public ImageObject getImageObject(String url) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(loadBitmap(url));
        return imageObject;
	}

	//文本消息
	public TextObject getTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
	//网页消息
	public WebpageObject getWebpageObject(String title,String text,String url,String image) {
        WebpageObject mediaObject = new WebpageObject();
        // Utility.generateGUID gives each webpage object a fresh identifier on every call.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = text;
        // The thumbnail is the full decoded bitmap from loadThumbnail, not scaled here.
        mediaObject.setThumbImage(loadThumbnail(image));
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "默认文案";
        return mediaObject;
    }
	
	/**
	 * Only one media object fits, so each later flag overwrites the earlier one: with all three
	 * true, the webpage object wins. With none true, mediaObject stays unset.
	 */
	private boolean sendSingleMessage(boolean isImage,boolean isText,boolean isWebpage,String title,String text,String image,String url) {

        WeiboMessage weiboMessage = new WeiboMessage();
        if (isImage) {
            weiboMessage.mediaObject = getTextObject(title);
        }
        if (isText) {
            weiboMessage.mediaObject = getImageObject(image);
        }
        if (isWebpage) {
            weiboMessage.mediaObject = getWebpageObject(title, text, url, image);
        }

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = generateTransaction("weibo");
        request.message = weiboMessage;
        return weiboApi.sendRequest((Activity) context, request);
    }
	/**
	 * Text, image and webpage go into separate fields, so several flags can be combined in one
	 * share.
	 */
	private boolean sendMultiMessage(boolean isImage,boolean isText,boolean isWebpage,String title,String text,String image,String url) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (isImage) {
            weiboMessage.textObject = getTextObject(title);
        }
        if (isText) {
            weiboMessage.imageObject = getImageObject(image);
        }
        if (isWebpage) {
            weiboMessage.mediaObject = getWebpageObject(title, text, url, image);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = generateTransaction("weibo");
        // The request below casts context to WXEntryActivity, so this path only works when the
        // share was created with that activity.
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        return weiboApi.sendRequest((WXEntryActivity) context, request);
    }
	
	/**
	 * 发送消息
	 * @param isImage
	 * @param isText
	 * @param isWebpage
	 * @param title
	 * @param text
	 * @param image
	 * @param url
	 * @return
	 */
	public boolean send(boolean isImage,boolean isText,boolean isWebpage,String title,String text,String image,String url){
		boolean sendResult = false;
		// The threshold compares the support level reported by the Weibo client; clients reporting
		// less get the single-message path.
		if(weiboApi.getWeiboAppSupportAPI() >= 10351){
			sendResult = sendMultiMessage(isImage, isText, isWebpage, title, text, image, url);
		}else{
			sendResult = sendSingleMessage(isImage, isText, isWebpage, title, text, image, url);
		}
		return sendResult;
	}

	
}
