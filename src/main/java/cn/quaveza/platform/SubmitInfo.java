/*
 * Sends game statistics to a remote server: login and order each build a pipe-delimited record
 * from device details plus game fields, then pass it to postData. postData sends the record as a
 * URL-encoded form POST and returns true only when the server answers result code 0. The two entry
 * points are synchronized because they write the shared static df, sb and gf fields before
 * posting. The POST blocks on the calling thread, so callers must stay off the UI thread.
 */
package cn.quaveza.platform;

import android.content.Context;

import cn.quaveza.platform.util.DeviceInfo;
import cn.quaveza.platform.util.GameInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 游戏统计接口类
 * 
 * **/
public class SubmitInfo {

	private static DeviceInfo df;
	private static StringBuffer sb;
	private static GameInfo gf;
	private static String serverUrl = "http://gamedata.example/game.php";
	private Context context;
	private static String accountId = "ACCOUNT_ID_PLACEHOLDER";
	private static String accountPwd = "ACCOUNT_PASSWORD_PLACEHOLDER";
	

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param gameId 游戏编号
	 * @param cid 渠道ID
	 * @param usid 附加信息
	 * */
	public static synchronized boolean login(final Context context, final String gameId,
			final String cid, final String usid) {
		boolean postSucc = false;
		
		df = new DeviceInfo(context);
		sb = df.getPhoneInfo();
		gf = new GameInfo();
		// getGameStartInfo reads only gameId, cid and usid, so the four literal "null" purchase
		// values never reach the login record.
		gf.setGameInfo(gameId, cid, "null", "null", "null", "null", usid);
		// Appends the game part to the device buffer; for gameId 111, cid 222 and usid 333 it adds
		// "|111|222|333".
		sb.append(gf.getGameStartInfo());
		
		postSucc = postData("1", sb.toString()); //登陆类型为1，将用户信息提交到游戏统计服务器
		
		return postSucc;
	}

	/**
	 * 订单信息提交/下单时调用
	 * 
	 * @param context
	 * @param gameId 游戏编号
	 * @param cid 渠道ID
	 * @param buyType 消费类型
	 * @param costValue 交易金额
	 * @param costType 交易币种
	 * @param costState 消费状态
	 * @param usid 附加信息
	 * */
	public static synchronized boolean order(final Context context, final String gameId,
			final String cid, final String buyType, final String costValue,
			final String costType, final String costState, final String usid) {
		boolean postSucc = false;
		
		df = new DeviceInfo(context);
		sb = df.getPhoneInfo();
		gf = new GameInfo();
		gf.setGameInfo(gameId, cid, buyType, costValue, costType, costState,
				usid);
		// Orders use getGameInfo, which appends all seven fields in setGameInfo's parameter order.
		sb.append(gf.getGameInfo());
		
		postSucc = postData("2", sb.toString()); //订单信息登陆类型为2

		return postSucc;
		
	}

	public static boolean postData(String type, String dataString){
		boolean postSucc = false;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("AccountId", accountId));
		params.add(new BasicNameValuePair("AccountPwd", accountPwd));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("DataString", dataString));
		params.add(new BasicNameValuePair("TimeStamp", changeDateTime(System
				.currentTimeMillis())));
		
		HttpClient httpclient = new DefaultHttpClient();  
		HttpPost httppost = new HttpPost(serverUrl);
		
		try {
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            
            int rc = httpResponse.getStatusLine().getStatusCode();
            
            if (rc == 200) {
            	
            	String charset = "UTF-8";
            	System.out.println("返回的内容编码是：" + httpResponse.getEntity().getContentEncoding());
            	
                // The body is decoded as UTF-8, trimmed, and stripped of a leading byte-order mark
                // followed by "ResultCode=", so that reply with "0" reduces to "0". The same
                // prefix without the mark stays in place and counts as a failure, because trim
                // does not remove the mark.
                String strResult = EntityUtils.toString(httpResponse.getEntity(), charset).trim().replace("\ufeffResultCode=", "");
                if("0".equals(strResult)){
                	postSucc = true;
                	System.out.println("数据提交成功。");
                }else{
                	System.out.println("数据提交失败。");
                	postSucc = false;
                }
            
            }else{//http请求
            	System.out.println("数据提交发生异常。");
            	postSucc = false;
            }
            
        } catch (Exception e) {
        	postSucc = false;
        } finally {
        	// Each call creates its own client, so shutting its connection manager here releases
        	// its connections whether the call succeeded or not.
        	httpclient.getConnectionManager().shutdown();
        }
		
		return postSucc;
	}
	
	/**
	 * 毫秒转化时间
	 * 
	 * @param m 毫秒
	 * @return
	 */
	private static String changeDateTime(long m) {
		// A formatter is built per call, so no SimpleDateFormat instance is shared between
		// threads; the device's default time zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(m);
	}
	
}
