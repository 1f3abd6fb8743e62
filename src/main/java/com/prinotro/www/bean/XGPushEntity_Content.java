/*
 * Serializable wrapper for push content: a type string and a nested XGPushEntity_Content_PushMsg
 * that is null until set. Serializing an instance with a non-null pushmsg works only if that
 * nested class is itself Serializable; otherwise writing fails with NotSerializableException.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

public class XGPushEntity_Content implements Serializable {
	private static final long serialVersionUID = 3039468490473550773L;
	 
	 private String type="";
	 /**
	  * Null by default, so callers must check it before reading the nested message.
	  */
	 private XGPushEntity_Content_PushMsg pushmsg=null;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public XGPushEntity_Content_PushMsg getPushmsg() {
		return pushmsg;
	}

	public void setPushmsg(XGPushEntity_Content_PushMsg pushmsg) {
		this.pushmsg = pushmsg;
	}


}
