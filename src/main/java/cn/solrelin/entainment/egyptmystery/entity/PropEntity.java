/*
 * Holds one prop entry: an image id, a count, a name id, an introduction id and a unit price, all
 * set by the constructor and each exposed through its own getter and setter.
 */
package cn.solrelin.entainment.egyptmystery.entity;

/*
 * 该类的目的：道具条目的实体类
 */
public class PropEntity {

	// 对应显示的图片 的 id 值
	private int iImgId;
	// 道具的数量
	private int iCount;
	// 对应道具的名称 id 值
	private String sNameId;
	// 显示道具说明的 id 值
	private String sControduceId;
	// 道具的单价
	private int iPrice;
	
	/**
	 * Copies the five arguments in order without range checks, so a negative count or price is
	 * kept as given.
	 */
	public PropEntity(int imgId, int count, String nameId, String controduceId, int price) {
		this.iImgId = imgId;
		this.iCount = count;
		this.sNameId = nameId;
		this.sControduceId = controduceId;
		this.iPrice = price;
	}

	public int getImgId() {
		return iImgId;
	}

	public void setImgId(int imgId) {
		this.iImgId = imgId;
	}

	public int getCount() {
		return iCount;
	}

	public void setCount(int count) {
		this.iCount = count;
	}

	public String getNameId() {
		return sNameId;
	}

	public void setNameId(String nameId) {
		this.sNameId = nameId;
	}

	public String getControduceId() {
		return sControduceId;
	}

	public void setControduceId(String controduceId) {
		this.sControduceId = controduceId;
	}

	public int getPrice() {
		return iPrice;
	}

	public void setPrice(int price) {
		this.iPrice = price;
	}
	
}
