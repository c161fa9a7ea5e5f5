/*
 * Collects grid cells as an ordered list of column-row pairs, plus one separate skill cell and an
 * integer link type; callers add cells with addPos, read them back by insertion index and get the
 * count from getLen.
 */
package cn.solrelin.entainment.egyptmystery.entity;

import java.util.ArrayList;

/*
 * 该类的目的：封住了可以消除的格子坐标和技能消除的格子坐标
 */
public class ReleaseEntity {

	private ArrayList<Pos> pos;
	private int iType; // 连接类型

	public static class Pos
	{
		private int row;	//代表行
		private int col;	//代表列
		
		public int getCol() {
			return col;
		}
		public int getRow() {
			return row;
		}	
		
		public void setPos(int col, int row)
		{
			this.col = col;
			this.row = row;
		}
		
		/**
		 * Arguments come column first, then row, the same order addPos and setSkillPos pass them.
		 */
		public Pos(int col, int row)
		{
			this.col = col;
			this.row = row;
		}
	}
	
	/**
	 * Stays null until setSkillPos is called, so getSkillPos returns null before then.
	 */
	private Pos skillPos;
	
	public ReleaseEntity()
	{
		pos = new ArrayList<Pos>();
	}
	
	public void addPos(int col, int row) 
	{
		pos.add(new Pos(col, row));
	}
	
	/**
	 * An index outside 0 to getLen() - 1 makes the list throw IndexOutOfBoundsException.
	 */
	public Pos getIndex(int index)
	{
		return pos.get(index);
	}
	
	public void setSkillPos(int col, int row)
	{
		skillPos = new Pos(col, row);
	}
	
	public Pos getSkillPos()
	{
		return skillPos;
	}
	
	public void setType(int type)
	{
		iType = type;
	}
	
	public int getType()
	{
		return iType;
	}
	
	public int getLen()
	{
		return pos.size();
	}
}
