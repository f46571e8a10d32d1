/*
 * Carries the game's purchase request to NaNoPlatform.pay, which copies the eleven fields that
 * have getters into U8's own PayParams; the rest have setters only.
 */
package com.lanrinex.nanobox.param;

/**
 * What the game asks the platform to charge for.
 */
public class PayParams {
	private int buyNum;
	private int coinNum;
	/**
	 * Goes to U8 as the extension field.
	 */
	private String extData;
	/**
	 * Passed to U8's setPrice as is, with no unit conversion here.
	 */
	private int price;
	/**
	 * Copied to U8 together with the name and description, none of which is checked for null here.
	 */
	private String productId;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleName;
	/**
	 * An int here, though UserExtraData keeps the role level as a string.
	 */
	private int roleLevel;
	/**
	 * A string here, while UserExtraData keeps the server ID as an int.
	 */
	private String serverId;
	private String serverName;
	private int vip;
	private String orderNo;
	private String orderName;
	/**
	 * Goes to U8 as the pay notify URL.
	 */
	private String notifyURL;

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
}
