/*
 * Serializable, cloneable record of a watch linked to a user: a database id, the user id, a watch
 * name, a watch id, a phone number and a bound flag. It has accessors only.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

public class WatchEntity implements Serializable,Cloneable{
	private static final long serialVersionUID = -7040626298928804086L;
	/**
	 * A boxed Long that stays null until set, so unboxing it into a long before then throws
	 * NullPointerException.
	 */
	private Long id;
	private String user_id;
	private String watch_name;
	private String watch_id;
	private String watch_phone;
	/**
	 * Defaults to false until setBind is called.
	 */
	private boolean bind;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getWatch_name() {
		return watch_name;
	}
	public void setWatch_name(String watch_name) {
		this.watch_name = watch_name;
	}
	public String getWatch_id() {
		return watch_id;
	}
	public void setWatch_id(String watch_id) {
		this.watch_id = watch_id;
	}
	public String getWatch_phone() {
		return watch_phone;
	}
	public void setWatch_phone(String watch_phone) {
		this.watch_phone = watch_phone;
	}
	public boolean isBind() {
		return bind;
	}
	public void setBind(boolean bind) {
		this.bind = bind;
	}
}
