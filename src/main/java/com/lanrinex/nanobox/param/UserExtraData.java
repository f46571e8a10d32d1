/*
 * Holds one role report for HaoWanSDK.submitExtraData, which reads every field and sends each one
 * as a string.
 */
package com.lanrinex.nanobox.param;

/**
 * The role data the game reports, with its type: 1 select server, 2 create role, 3 enter game,
 * 4 level up, 5 exit, 6 rename.
 */
public class UserExtraData {
	/**
	 * One of the six codes in the class comment; nothing here checks or maps it.
	 */
	private int dataType;
	private int moneyNum;
	/**
	 * A long, sent with Long.toString, as roleLevelUpTime is too.
	 */
	private long roleCreateTime;
	private String roleID;
	private String roleName;
	/**
	 * Kept as a string and sent as given, unlike the int role level in PayParams.
	 */
	private String roleLevel;
	private long roleLevelUpTime;
	/**
	 * An int, turned into text with Integer.toString before it is sent.
	 */
	private int serverID;
	private String serverName;
	private int vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
