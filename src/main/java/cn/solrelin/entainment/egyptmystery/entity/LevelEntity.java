/*
 * Parses level boards from a text asset into a step limit, a time limit, a treasure count and a
 * grid of cell values, and derives the board the endless mode plays. load gathers non-blank lines
 * into blocks separated by blank lines or the end of the file, turns each block into one
 * LevelEntity and returns them in file order. endless copies the limits and flattens every layer
 * to a bare cell.
 */
package cn.solrelin.entainment.egyptmystery.entity;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/*
 * 该类的目的：一关的数据——步数、秒数、宝藏数和格子（-1 空洞，0 空地，1、2 地层）
 */
public class LevelEntity {
	public int iSteps;
	public int iSeconds;
	public int iTreasures;
	/** [col][row]: col the vertical index, row the horizontal one. */
	public int[][] cells;

	/** Reads the boards of assets/levels.txt. */
	public static ArrayList<LevelEntity> load(Context context) throws IOException {
		ArrayList<LevelEntity> levels = new ArrayList<LevelEntity>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("levels.txt")));
		ArrayList<String> lines = new ArrayList<String>();
		// The loop runs once more with line null, so a last block with no blank line after it is
		// still built before the break below.
		for (String line = reader.readLine(); ; line = reader.readLine()) {
			// Comment lines are dropped without ending a block, so they may sit between a block's
			// lines.
			if (line != null && line.startsWith("#")) {
				continue;
			}
			if (line != null && line.trim().length() > 0) {
				lines.add(line.trim());
			} else if (!lines.isEmpty()) {
				// The block's first line holds steps, seconds and treasures separated by
				// whitespace; fewer than three numbers throws ArrayIndexOutOfBoundsException, a
				// non-number throws NumberFormatException.
				String[] head = lines.get(0).split("\\s+");
				LevelEntity level = new LevelEntity();
				level.iSteps = Integer.parseInt(head[0]);
				level.iSeconds = Integer.parseInt(head[1]);
				level.iTreasures = Integer.parseInt(head[2]);
				// Each following line is one vertical index and its characters are the horizontal
				// ones, so lines of different length give rows of different length.
				level.cells = new int[lines.size() - 1][];
				for (int col = 0; col < level.cells.length; col++) {
					String cells = lines.get(col + 1);
					level.cells[col] = new int[cells.length()];
					for (int row = 0; row < cells.length(); row++) {
						char c = cells.charAt(row);
						// A '.' is a hole (-1) and a digit is its own value, so "0.12" becomes 0,
						// -1, 1, 2.
						level.cells[col][row] = c == '.' ? -1 : c - '0';
					}
				}
				levels.add(level);
				lines.clear();
			}
			if (line == null) {
				break;
			}
		}
		reader.close();
		return levels;
	}

	/** The board as the endless mode plays it: no layers and no treasures. */
	public LevelEntity endless() {
		LevelEntity level = new LevelEntity();
		level.iSteps = iSteps;
		level.iSeconds = iSeconds;
		// Sizes every row by the first one, so the board must be rectangular; iTreasures stays 0.
		level.cells = new int[cells.length][cells[0].length];
		for (int col = 0; col < cells.length; col++) {
			for (int row = 0; row < cells[0].length; row++) {
				// Layers 1 and 2 become 0 while holes stay -1.
				level.cells[col][row] = Math.min(cells[col][row], 0);
			}
		}
		return level;
	}
}
