/*
 * Holds one achievement entry as four mutable values: a title, a coin count, an integer state and
 * a text description, all set together by the constructor and each readable or replaceable through
 * its own getter and setter.
 */
package cn.solrelin.entainment.egyptmystery.entity;

/*
 * 该类的目的：成就条目项的实体类
 */
public class AchievementEntity {

	// 成就的标题
	private String sAchieveTitle;
	// 成就对应的金币的数量
	private int iAchieveCoin;
	// 成就状态
	private int iAchieveState;
	// 成就的详细文本信息
	private String sAchieveInfo;
	
	/**
	 * Stores the arguments as given, with no checks, so a null title or info stays null and any
	 * integer is accepted as coin or state.
	 */
	public AchievementEntity(String title, int coin, int astate, String info) {
		this.sAchieveTitle = title;
		this.iAchieveCoin = coin;
		this.iAchieveState = astate;
		this.sAchieveInfo = info;
	}
	
	public String getsAchieveTitle() {
		return sAchieveTitle;
	}
	
	public void setsAchieveTitle(String sAchieveTitle) {
		this.sAchieveTitle = sAchieveTitle;
	}
	
	public int getiAchieveCoin() {
		return iAchieveCoin;
	}
	
	public void setiAchieveCoin(int iAchieveCoin) {
		this.iAchieveCoin = iAchieveCoin;
	}
	
	public int getiAchieveState() {
		return iAchieveState;
	}
	
	public void setiAchieveState(int iAchieveState) {
		this.iAchieveState = iAchieveState;
	}
	
	public String getsAchieveInfo() {
		return sAchieveInfo;
	}
	
	public void setsAchieveInfo(String sAchieveInfo) {
		this.sAchieveInfo = sAchieveInfo;
	}
}
