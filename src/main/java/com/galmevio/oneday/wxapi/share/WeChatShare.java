/*
 * Shares web pages, text or images to WeChat, either to a chat (session) or to the timeline,
 * through the WeChat SDK's IWXAPI. The constructor creates and registers the API, and unRegister
 * releases it. send picks a builder from a type string. Each builder fills a WXMediaMessage, wraps
 * it in a SendMessageToWX.Req with a timestamp-based transaction and a scene, and returns the
 * result of sendReq. Thumbnails come from a locally cached file for the URL, scaled down and
 * encoded to bytes, falling back to the bundled share icon. send does not check the client itself;
 * checkCanShare reports problems with a toast.
 */
package com.galmevio.oneday.wxapi.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.file.BitmapUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeChatShare {
	
	/**
	 * Largest thumbnail edge in pixels; scaleThumb fits images inside a square of this size while
	 * keeping the aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	
	private Context context;
	/**
	 * Created in register and used by every check and send, so each instance holds its own
	 * registration until unRegister.
	 */
	private IWXAPI wxApi;
	
	public WeChatShare(Context context){
		this.context = context;
		register();
	}
	
	private void register(){
		wxApi = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * Bitmaps without alpha are encoded as JPEG; quality is ignored for PNG, which is lossless.
	 * Recycling must come after compress, since a recycled bitmap cannot be compressed. The bytes
	 * are taken before close, and closing a ByteArrayOutputStream has no effect.
	 */
	private byte[] bitmapToBytes(Bitmap bitmap,boolean isRecycle){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, baos);
		if(isRecycle){
			bitmap.recycle();
		}
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Scales by the smaller of the two ratios, so a 600x300 image gets min(0.25, 0.5) = 0.25 and
	 * becomes 150x75. Math.max(1, ...) keeps very thin images valid: 3000x2 gives a height of
	 * round(0.1) = 0, raised to 1. When a new bitmap is made, src is recycled and must not be used
	 * by the caller afterwards.
	 */
	private Bitmap scaleThumb(Bitmap src){
		int w = src.getWidth();
		int h = src.getHeight();
		if(w <= THUMB_SIZE && h <= THUMB_SIZE){
			return src;
		}
		float scale = Math.min((float) THUMB_SIZE / w, (float) THUMB_SIZE / h);
		Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
		if(scaled != src){
			src.recycle();
		}
		return scaled;
	}
	/**
	 * Falls back to the share icon when the path is empty, the file is missing, decoding returns
	 * null or an exception is caught. Because the return sits in finally, it runs on every path.
	 * The bitmap is recycled once encoded.
	 */
	private byte[] loadThumbBytes(String thumbUrl) {
		Bitmap bmp = null;
		try {
			String _path = BitmapUtils.readPathForUrl(thumbUrl);
			if(!TextUtils.isEmpty(_path)){
				File file = new File(_path);
				if(file.exists()){
					Bitmap src = BitmapFactory.decodeFile(_path);
					if(src != null){
						bmp = scaleThumb(src);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(bmp == null){
				bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon);
			}
			return bitmapToBytes(bmp,true);
		}
    }
	 /**
	  * A null type yields just the current milliseconds; otherwise the type is combined with them
	  * through StringUtils.concat.
	  */
	 private String generateTransaction(String type) {
	        return type == null ? String.valueOf(System.currentTimeMillis()) : StringUtils.concat(type,System.currentTimeMillis());
	 }
	
	/**
	 * 确保可以使用分享
	 * @return
	 */
	public boolean checkCanShare(boolean type_timeline){
		// Checks run in order: installed, then API support, then the support level. Only the first
		// failure shows a toast.
		boolean checkResult = true;
		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showWarnShort(context, "您还未下载微信客户端，无法使用分享功能。");
			checkResult = false;
		}else if (!wxApi.isWXAppSupportAPI()) {
			ToastUtils.showWarnShort(context, "您下载的微信客户端暂为打开或不支持分享功能，请升级微信客户端。");
			checkResult = false;
		} else if (wxApi.getWXAppSupportAPI() < 0x21020001) {
			if(type_timeline){
				ToastUtils.showWarnShort(context, "您下载的微信客户端不支持分享到朋友圈，请升级微信客户端。");
				checkResult = false;
			}
		}
		return checkResult;
	}
	
	/**
	 * 发送消息
	 * @param title
	 * @param content
	 * @param text
	 * @param image
	 * @param url
	 * @param ismicroMsg
	 * @param type
	 * @return
	 */
	public boolean send(String title,String content,String text,String image,String url,boolean ismicroMsg,String type){
		boolean sendResult = false;
		// A null or empty type defaults to a link share. An unrecognised type sends nothing and
		// returns false.
		if(TextUtils.isEmpty(type)||"link".equals(type)){
			sendResult = sendWebPage(title, text, image, url, ismicroMsg);
		}else if("text".equals(type)){
			// Text shares use content, while link shares use text as the description.
			sendResult = sendText(content, ismicroMsg);
		}else if("image".equals(type)){
			sendResult = sendImage(image, ismicroMsg);
		}
		return sendResult;
	}
	/**
	 * 发送图片
	 * @param imageUrl
	 * @param ismicroMsg
	 * @return
	 */
	public boolean sendImage(String imageUrl,boolean ismicroMsg){
		WXMediaMessage msg = new WXMediaMessage();
        Bitmap localBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon);
        WXImageObject localImag = new WXImageObject(localBmp);
        msg.mediaObject = localImag;
        // 图片内容固定为分享图标，imageUrl只用作缩略图
		localBmp.recycle();
		byte[] loadThumbBytes = this.loadThumbBytes(imageUrl);
		msg.thumbData = loadThumbBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("img");
        req.message = msg;
        // ismicroMsg true targets the timeline; false targets a single chat.
        req.scene = ismicroMsg ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        return  wxApi.sendReq(req);
	}
	
	/***
	 * 发送文本
	 * @param text
	 * @param ismicroMsg
	 * @return
	 */
	public boolean sendText(String text,boolean ismicroMsg){
		WXTextObject textObj = new WXTextObject();
	     textObj.text = text;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        // The same string fills both the text object and the message description.
        wxMediaMessage.description = text;
        wxMediaMessage.mediaObject = textObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = generateTransaction("text");
    	req.message = wxMediaMessage;
    	req.scene = ismicroMsg ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		return wxApi.sendReq(req);
	}
	/***
	 * 发送网页
	 * @param title
	 * @param text
	 * @param thumbUrl
	 * @param link
	 * @param ismicroMsg
	 * @return
	 */
	public boolean sendWebPage(String title,String text,String thumbUrl,String link, boolean ismicroMsg){
		 WXWebpageObject webpage = new WXWebpageObject();
		 webpage.webpageUrl = link;
		 // Passing the webpage object to the constructor sets it as the message's media object.
		 WXMediaMessage msg = new WXMediaMessage(webpage);
		 msg.title = title;
		 msg.description = text;
		 byte[] loadThumbBytes = this.loadThumbBytes(thumbUrl);
		 msg.thumbData = loadThumbBytes;
		 SendMessageToWX.Req req = new SendMessageToWX.Req();
		 req.transaction = generateTransaction("webpage");
		 req.message = msg;
		 req.scene = ismicroMsg ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		return wxApi.sendReq(req);
	}
	
	/**
	 * Releases the registration made in the constructor; the instance should not send afterwards.
	 */
	public void unRegister(){
		wxApi.unregisterApp();
	}
}
