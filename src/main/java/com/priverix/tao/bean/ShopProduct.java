/*
 * Plain bean for one shop goods entry, with a getter and a setter per field. Setters apply no
 * checks, so every value stays the exact string that was set, including prices and the link type.
 */
package com.priverix.tao.bean;

/**
 * One of a shop's goods as the shop reply lists it (prolist). linkType and linkValue say where a
 * tap leads (3: the product, linkValue its aid); linkId is the id put in the cart.
 */
public class ShopProduct {
	/**
	 * All seven fields start as null until set, and nothing here converts price or oldPrice to
	 * numbers.
	 */
	private String linkValue, picUrl, price, oldPrice, subject, linkType, linkId;

	public String getLinkValue() {
		return linkValue;
	}

	public void setLinkValue(String linkValue) {
		this.linkValue = linkValue;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
}
