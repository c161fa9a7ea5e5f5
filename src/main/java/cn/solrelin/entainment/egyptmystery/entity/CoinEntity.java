/*
 * Holds one coin pack entry (image resource id, name, description and price in yuan), all set once
 * by the constructor and read through getters.
 */
package cn.solrelin.entainment.egyptmystery.entity;

/*
 * 该类的目的：金币条目的实体类
 */
public class CoinEntity {

	// 对应显示的图片 的 id 值
	private int iImgId;
	// 金币包的名称
	private String sName;
	// 金币包的说明
	private String sControduce;
	// 金币包的价格（元）
	private int iPrice;

	public CoinEntity(int imgId, String name, String controduce, int price) {
		this.iImgId = imgId;
		this.sName = name;
		this.sControduce = controduce;
		this.iPrice = price;
	}

	public int getImgId() {
		return iImgId;
	}

	/**
	 * Returns the description text passed to the constructor, not an id.
	 */
	public String getControduceId() {
		return sControduce;
	}

	public int getPrice() {
		return iPrice;
	}
}
