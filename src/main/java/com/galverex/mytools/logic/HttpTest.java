/*
 * Sends one fixed set of search parameters to the same service endpoint twice with Apache
 * HttpClient, once as a GET query string and once as a POST form body. Each method builds its own
 * DefaultHttpClient, reads the body through inStream2String only when the status is 200, and then
 * shuts the client's connection manager down. Only testGet checks the body, comparing it with a
 * fixed reply string.
 */
package com.galverex.mytools.logic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpTest 
{
	public static void testGet() throws Exception
	{
		HttpClient client = new DefaultHttpClient();

		String url = "http://203.0.113.29:8099/Services/JavaServices.asmx/SearchByCity";
	
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	
		parameters.add(new BasicNameValuePair("ulng","114.002"));
		parameters.add(new BasicNameValuePair("PageNow","1"));
		parameters.add(new BasicNameValuePair("PageSize","10"));
		parameters.add(new BasicNameValuePair("ulat","34.72576"));
		parameters.add(new BasicNameValuePair("ntype","修理汽车"));
		parameters.add(new BasicNameValuePair("ordertype","距离"));
		parameters.add(new BasicNameValuePair("kilometer","2"));
		parameters.add(new BasicNameValuePair("city","郑州"));
		
		// format percent-encodes each name and value as UTF-8 and joins the pairs with '&', e.g.
		// "PageNow=1&PageSize=10", so the non-ASCII values travel as %XX sequences.
		String paramString = URLEncodedUtils.format(parameters, "UTF-8");

		// The base URL carries no query of its own, so a single '?' is enough to start one.
		url += "?" + paramString;
		
		HttpGet get = new HttpGet(url);

		HttpResponse response = client.execute(get);

		// Any other status skips both the read and the assertion, so the method returns without
		// failing.
		if (response.getStatusLine().getStatusCode() == 200) 
		{
			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();

			Assert.assertEquals(inStream2String(is), "GET_SUCCESS");
		}
		// Each call owns its client, so its connections are released here.
		client.getConnectionManager().shutdown();
	}

	public static void testPost() throws Exception
	{
		HttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost("http://203.0.113.29:8099/Services/JavaServices.asmx/SearchByCity");

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		
		parameters.add(new BasicNameValuePair("ulng","114.002"));
		parameters.add(new BasicNameValuePair("PageNow","1"));
		parameters.add(new BasicNameValuePair("PageSize","10"));
		parameters.add(new BasicNameValuePair("ulat","34.72576"));
		parameters.add(new BasicNameValuePair("ntype","修理汽车"));
		parameters.add(new BasicNameValuePair("ordertype","距离"));
		parameters.add(new BasicNameValuePair("kilometer","2"));
		parameters.add(new BasicNameValuePair("city","郑州"));
		
		// UTF-8, as in testGet, so the Chinese values reach the server unchanged.
		HttpEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
		
		post.setEntity(entity);
		
		HttpResponse response = client.execute(post);

		if (response.getStatusLine().getStatusCode() == 200) 
		{
			HttpEntity re = response.getEntity();
			InputStream is = re.getContent();
			// The whole body is read, but the text is not checked.
			inStream2String(is);
		}
		client.getConnectionManager().shutdown();
	}

	private static String inStream2String(InputStream is) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];

		int len = -1;

		// read returns -1 only at end of stream; a chunk can be shorter than 1024 bytes, so just
		// len bytes are copied.
		while ((len = is.read(buffer)) != -1) 
		{
			baos.write(buffer, 0, len);
		}

		// The bytes are decoded with the platform's default charset.
		return new String(baos.toByteArray());
	}

}
