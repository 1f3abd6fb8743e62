/*
 * Reads and writes the helper's three tables, scoping most inserts and queries to the user name
 * from the app's setup info as belongs_id. Fence entities are stored whole as Java-serialized
 * blobs through serializeObject and deserializeObject, while messages and Wi-Fi labels go into
 * plain text columns. The table methods share one helper built in the constructor and fetch the
 * writable database from it on each call. Queries copy each row's _id into the returned object's
 * record index, and the modify and delete methods later pick their row by that index, so their
 * objects must come from a query.
 */
package com.galverex.mytools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.WifiLabelItem;
import com.prinotro.www.bean.DianZiWeiLanEntity;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * sql lite 数据库操作工具类
 */
public class SQLiteTools 
{
	// 数据表格
	private static final String TABLE_NAME_DIANZIWEILAN = "dianziweilan";
	private static final String TABLE_NAME_MESSAGE = "message";
    private static final String TABLE_NAME_WIFILABEL = "wifilabel";
	
	// 工具类
	private SQLiteOpenHelperSer mOpenHelper;


	// 构造函数
	public SQLiteTools(Context context)
	{
		// Only builds the helper; the database file is created or opened on the first
		// getWritableDatabase call.
		mOpenHelper = new SQLiteOpenHelperSer(context);
	}
	
	
	// 电子围栏表格操作
	public void insertWeiLanEntity(String watch_id, DianZiWeiLanEntity obj) {
		// Set before serializing, so the stored blob carries the watch id as well as the watch_id
		// column.
		obj.setWatchId(watch_id);
		byte[] bytes = null;  //BLOB是指二进制缓冲区， 用来存储可变长度的二进制数据。
		try
		{
			// If serialization fails, bytes stays null and the row is still inserted with a null
			// blob, which queryWeiLanEntity then skips.
			bytes = serializeObject(obj);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		//向数据表格中插入一条信息。
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();  //该方法功能：创建并打开拥有读取-写入权限的数据库。
		String sql = "INSERT INTO dianziweilan ('belongs_id', 'watch_id','obj') values (?,?,?)";
		// belongs_id is the current user's name, so each user only sees their own rows in the
		// queries below.
		db.execSQL(sql, new Object[]{PrinoTroApp.getInstance().getSetupInfo().getUserName(), watch_id, bytes});
	}

	// 删除表格中对应的数据
	public void deleteWeiLanEntity(String watch_id, DianZiWeiLanEntity obj)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Picks the row by the record index set in queryWeiLanEntity; the watch_id parameter plays
		// no part.
		String sql = "DELETE FROM dianziweilan WHERE _id='" + obj.getDbrecord_index() + "'" ;
		db.execSQL(sql);
	}
	
	// 从本地数据库中查询记录
	public List<DianZiWeiLanEntity> queryWeiLanEntity(String watch_id)
	{
		List<DianZiWeiLanEntity> list = new ArrayList<DianZiWeiLanEntity>();
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String sql = "select * from dianziweilan WHERE belongs_id=? and watch_id=?";
		// String.valueOf turns a null user name or watch id into the text "null", which then
		// matches no ordinary row.
		Cursor cursor = db.rawQuery(sql, new String[]{
				String.valueOf(PrinoTroApp.getInstance().getSetupInfo().getUserName()),
				String.valueOf(watch_id)}); //直接查詢SQL語句。
		// Returns an empty list when nothing matches.
		while (cursor.moveToNext())  //返回到Cursor的下一行。依次返回查询到的多行数据。
		{
			// 得到obj对象
			byte[] bytes = cursor.getBlob(cursor.getColumnIndex("obj"));  //getBlob(int columnIndex)从当前行指定的列索引返回一个字节数组。
			DianZiWeiLanEntity obj = null;
			try
			{
				// A null or unreadable blob leaves obj null, and the row is skipped.
				obj = (DianZiWeiLanEntity) deserializeObject(bytes);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (obj == null) {
				continue;
			}

			// The long _id is narrowed to int for the record index that modify and delete use to
			// find this row again.
			obj.setDbrecord_index((int)cursor.getLong(cursor.getColumnIndex("_id")));
		
			list.add(obj);
		}
		cursor.close();
		
		return list;
	}
	
	// 更新表格中对应的数据
	public void modifyWeiLanEntity(String watch_id, DianZiWeiLanEntity obj)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Only the blob is replaced; belongs_id and watch_id keep the values written at insert
		// time.
		String sql = "update dianziweilan set obj=? where _id=?";
		byte[] bytes = null;
		try
		{
			bytes = serializeObject(obj);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		db.execSQL(sql, new Object[]{bytes, obj.getDbrecord_index()});
	}

	// 清空表格
	public void deleteWeiLanEntityTable()
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// No WHERE clause, so rows of every user and watch are removed, unlike the filtered query.
		String sql = "delete from dianziweilan";
		db.execSQL(sql);
	}
	
	/** 
	 * 推送内容表格操作
	 */
	public void insertMessageEntity(String watch_id, XGPushEntity_Content_PushMsg obj)
	{
		Log.d("devuser","insertMessageEntity:watch_id"+watch_id);
		obj.setWatchId(watch_id);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Only the raw content text is stored; the obj column stays NULL for message rows.
		String sql = "INSERT INTO message ('belongs_id', 'watch_id','msg_content') values (?,?,?)";
		db.execSQL(sql, new Object[]{PrinoTroApp.getInstance().getSetupInfo().getUserName(), watch_id, obj.getContent()});
	} 
	
	//将推送消息标记为已读
	public void updateMessageEntity(XGPushEntity_Content_PushMsg obj) 
	{
		if(obj==null){
			Log.d("devuser","updateMessageEntity ojb == null");
			return;
		}
		Log.d("devuser","updateMessageEntity");
		// Read state lives in the text itself: content ending in '#' counts as read, so the
		// content must be non-empty.
		String string = obj.getFormatContent();
		
		int len= string.length();
		
		if(string.charAt(len-1) == '#')
		{
			Log.d("devuser","this message is readed!!!!!");
		}
		else{
		
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// For example "hello" becomes "hello #", whose last character '#' makes the check
			// above skip any later update.
			cv.put("msg_content", obj.getFormatContent()+" #");   //加入#代表已读
			String whereClause = "msg_content=? and belongs_id=?"; 
			String[] whereArgs={obj.getFormatContent(), PrinoTroApp.getInstance().getSetupInfo().getUserName()}; 
			// Every row of this user whose content equals the old text is updated.
			db.update("message", cv, whereClause, whereArgs); 
			Log.d("devuser",obj.getFormatContent()+"   read");
		}
	} 
	//查找推送信息
	public boolean findMessageEntity(XGPushEntity_Content_PushMsg obj)
	{
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		String sql = "select * from message WHERE belongs_id=? and msg_content=?";
		// Compares against getContent, the same value insertMessageEntity stores, so a hit means
		// the message is already saved.
		Cursor cursor = db.rawQuery(sql, new String[]{
				String.valueOf(PrinoTroApp.getInstance().getSetupInfo().getUserName()),
				String.valueOf(obj.getContent())});
		// Any one matching row counts as a duplicate.
		while (cursor.moveToNext())
		{
			//有信息已经存在，返回true。
			cursor.close();
			// The cursor is closed before the early return so it is not left open.
			return true;
		}
		//没有相同信息，返回false。
		cursor.close();
		return false;
	}
	
	public void deleteMessageEntity(XGPushEntity_Content_PushMsg obj)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Same record-index delete as for fence entities; obj must come from queryMessageEntity.
		String sql = "DELETE FROM message WHERE _id='" + obj.getDbrecord_index() + "'" ;
		db.execSQL(sql);
	}

	public List<XGPushEntity_Content_PushMsg> queryMessageEntity()
	{
		List<XGPushEntity_Content_PushMsg> list = new ArrayList<XGPushEntity_Content_PushMsg>();
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		String sql = "select * from message WHERE belongs_id=?";
		Cursor cursor = db.rawQuery(sql, new String[]{
				String.valueOf(PrinoTroApp.getInstance().getSetupInfo().getUserName())}); //直接查詢SQL語句。
		while (cursor.moveToNext())  //返回到Cursor的下一行。依次返回查询到的多行数据。
		{
	
			// Objects are rebuilt from columns, not from a blob; the stored text lands in
			// formatContent, which updateMessageEntity reads and suffixes.
			XGPushEntity_Content_PushMsg obj = new XGPushEntity_Content_PushMsg();
			obj.setDbrecord_index((int)cursor.getLong(cursor.getColumnIndex("_id")));
			obj.setWatchId(cursor.getString(cursor.getColumnIndex("watch_id")));
			obj.setFormatContent(cursor.getString(cursor.getColumnIndex("msg_content")));
			list.add(obj);
		}
		cursor.close();
		
		return list;
		
	}
	
	//刪除所有的消息通知
	public void deleteAllNotifyMsg()
	{
		
		// Removes only the current user's messages, one DELETE per row, whereas
		// deleteMessageEntityTable clears every user's rows at once.
		List<XGPushEntity_Content_PushMsg> list = queryMessageEntity();
		
		for(int i=0;i<list.size();i++)
		{
			deleteMessageEntity(list.get(i));
		}
	}
	
	public void deleteMessageEntityTable()
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// No WHERE clause, so messages of all users are removed.
		String sql = "delete from message";	
		db.execSQL(sql);

	}
	
	
	
	/** 
	 * object to byte[]   解析出二进制
	 * @param object 
	 * @return 
	 * @throws IOException 
	 */  
	public static byte[] serializeObject(Object object) throws IOException  //将obj对象写入到字节(或者理解为二进制数组中)
	{ 		
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();  //写入二进制字节的输出流。
		ObjectOutputStream oos = new ObjectOutputStream(byteOut);
		oos.writeObject(object);
		// Pushes any buffered object data into byteOut before its bytes are copied out, so the
		// array holds the complete stream.
		oos.flush();
		return byteOut.toByteArray();
		
	}
	
	/** 
	 * byte[] to Object
	 * @param buf 
	 * @return 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */ 
	public static Object deserializeObject(byte[] buf) throws IOException, ClassNotFoundException
	{
		// A null buf fails here, and bytes not produced by serializeObject fail here or in
		// readObject; queryWeiLanEntity catches every such exception.
		ByteArrayInputStream byteIn = new ByteArrayInputStream(buf);   //读取二进制字节的输入流
		ObjectInputStream ois = new ObjectInputStream(byteIn);
		return ois.readObject();
	}
	
	

    /*
     * wifilabel表格操作
     */
    public void insertWifiLabelEntity(String watch_id, String wifiSSID, String wifiLabel, boolean checked, WifiLabelItem obj)
    {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "INSERT INTO wifilabel ('belongs_id', 'watch_id','wifi_ssid','wifi_label','checked') values (?,?,?,?,?)";
        // checked is bound as a boolean into the TEXT column checked, and queryWifiLabelEntity
        // reads it back with getString.
        db.execSQL(sql, new Object[]{PrinoTroApp.getInstance().getSetupInfo().getUserName(), watch_id, wifiSSID, wifiLabel, checked});
    } 
    
    //查找wifi标签label
    public List<WifiLabelItem> queryWifiLabelEntity()
    {
        List<WifiLabelItem> list = new ArrayList<WifiLabelItem>();
        
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        
        String sql = "select * from wifilabel WHERE belongs_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                String.valueOf(PrinoTroApp.getInstance().getSetupInfo().getUserName())}); //直接查詢SQL語句。
        while (cursor.moveToNext())  //返回到Cursor的下一行。依次返回查询到的多行数据。
        {
    
        	// No _id is read, so these items carry no record index; updates and deletes go by SSID
        	// or label instead.
        	WifiLabelItem obj = new WifiLabelItem();
            obj.setWatchId(cursor.getString(cursor.getColumnIndex("watch_id")));
            obj.setWifiSSID(cursor.getString(cursor.getColumnIndex("wifi_ssid")));
            obj.setWifiLabel(cursor.getString(cursor.getColumnIndex("wifi_label")));
            obj.setChecked(cursor.getString(cursor.getColumnIndex("checked")));
            list.add(obj);
        }
        cursor.close();
        
        return list;
    }
    
    public void updateWifiLabelEntity(String wifi_ssid, String wifi_label, String checked) 
    {
        // Only a null SSID stops the update; null label or checked values are written as SQL NULL.
        if(wifi_ssid==null){
            Log.d("devuser","updateWifiLabelEntity ojb == null");
            return;
        }
        Log.d("devuser","updateWifiLabelEntity");
        
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("wifi_label", wifi_label);
            cv.put("checked", checked);
            
            String whereClause = "wifi_ssid=? and belongs_id=?"; 
            String[] whereArgs={wifi_ssid, PrinoTroApp.getInstance().getSetupInfo().getUserName()}; 
            // Matches on SSID for this user, so the same SSID is updated for each of the user's watches.
            db.update("wifilabel", cv, whereClause, whereArgs); 
    } 
    
    public void deleteWifiLabelEntitySSID(String wifi_ssid)
    {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Not filtered by belongs_id or watch_id, so matching rows of every user are removed.
        String sql = "DELETE FROM wifilabel WHERE wifi_ssid=?" ;
        db.execSQL(sql, new Object[]{String.valueOf(wifi_ssid)});
    }

    public void deleteWifiLabelEntityLabel(String wifi_label)
    {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Like the SSID delete, this spans all users and watches that share the label.
        String sql = "DELETE FROM wifilabel WHERE wifi_label=?" ;
        db.execSQL(sql, new Object[]{String.valueOf(wifi_label)});
    }

    public void deleteWifiLabelEntityTable()
    {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "delete from wifilabel"; 
        // Clears the whole table for every user.
        db.execSQL(sql);

    }
    

}
