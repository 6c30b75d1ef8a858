/*
 * Keeps, for each of five lanes, the x positions of user units (15 slots) and enemy units (7
 * slots), with each unit's code and index in parallel arrays. addValue fills the first blank slot
 * of a lane, clearList resets a lane to its blank marker, and sort orders a lane's positions
 * ascending while carrying the code/index pairs along. Blank user slots hold 0 and blank enemy
 * slots hold 2000, so sorting puts user blanks first and enemy blanks last when real positions lie
 * between them.
 */
package dalvoLin.util;

import dalvoLin.unit.UnitManager;

public class GuQuickTargeter implements ObjectContext{
	public int[][] uulist;		//라인(locY)별 유저 유닛 x좌표
	public int[][] eulist;
	/**
	 * Indexed [lane][slot][0 = unit code, 1 = unit index], and kept aligned with the position in
	 * the same lane and slot.
	 */
	public int[][][] euCode_uIndex;
	public int[][][] uuCode_uIndex;
	/**
	 * These are scratch values shared by every method, and any call overwrites them.
	 */
	int scanIndex;
	int last;
	int temp;
	int tmpCode;
	int tmpIndex;
	int pivot;
	int index;
	int slotIndex;
	int swapIndex;
	UnitManager unitMgr;
	
	public GuQuickTargeter(UnitManager uMgr)
	{
		 uulist = new int[5][15];
		 eulist = new int[5][7];
		 euCode_uIndex = new int[5][7][2];	
		 uuCode_uIndex = new int[5][15][2];	
		 
		 clearList(true, 0);
		 clearList(true, 1);
		 clearList(true, 2);
		 clearList(true, 3);
		 clearList(true, 4);
		 
		 clearList(false, 0);
		 clearList(false, 1);
		 clearList(false, 2); 
		 clearList(false, 3); 
		 clearList(false, 4); 
		 
		 unitMgr = uMgr;
	}
	
	/**
	 * A user unit added with posX 0 leaves its slot still reading as blank, so a later add reuses
	 * that slot.
	 */
	public void addValue(int locY, int posX, int uCode, int uIndex, boolean isUesrUnit)
	{
		//값을 추가할 빈슬롯이 있는지 검사 
		index = checkBlankSlot(locY , isUesrUnit);
		if(index >= 0){
			if(isUesrUnit)	{	
				uulist[locY][index] = posX;
				uuCode_uIndex[locY][index][0] = uCode;
				uuCode_uIndex[locY][index][1] = uIndex;		
			}
			else {
				eulist[locY][index] = posX;
				euCode_uIndex[locY][index][0] = uCode;
				euCode_uIndex[locY][index][1] = uIndex;		
			}
		}else{
			// When the lane is full, the unit is dropped and nothing is thrown.
			System.err.println("FAILED TO ADD LIST >> LIST IS FULL");
			return;
		}
	}

	public void clearList(boolean isUserUnit, int lineNum)
	{
		 if(isUserUnit)
		 {
			 for(slotIndex = 0; slotIndex < 15; slotIndex++)
				 uulist[lineNum][slotIndex] = 0;
		 }else
		 {
			 for(slotIndex = 0; slotIndex < 7; slotIndex++)
				 eulist[lineNum][slotIndex] = 2000;
		 }
		 
	}
	
	/**
	 * 유닛 리스트에서 빠른 정렬을 하는 함수
	 * @param locY unit이 가지고 있는 Lane 번호
	 * @param isUserUnit 유저 유닛 리스트 정렬 여부
	 */
	public void sort(int locY, boolean isUserUnit)
	{
		if(isUserUnit)	
			Quick( uulist[locY], 0, uulist[locY].length -1, uuCode_uIndex[locY]);
		else 
			Quick( eulist[locY], 0, eulist[locY].length -1, euCode_uIndex[locY]);
	}
	
	
	/**
	 * 빈슬롯 검사
	 * @param locY 검사할 Lane 번호
	 * @param isUserUnit
	 * @return -1 = FULL, 0~ 빈슬롯 번호
	 */
	private int checkBlankSlot(int locY ,boolean isUserUnit)
	{
		if(isUserUnit)
		{
			for(slotIndex = 0; slotIndex < 15; slotIndex++){
				if(uulist[locY][slotIndex] == 0)
					return slotIndex;
			}
		}else
		{
			for(slotIndex = 0; slotIndex < 7; slotIndex++){
				if(eulist[locY][slotIndex] == 2000)
					return slotIndex;
			}
		}
		
		return -1;
		
	}
	
	/**
	 * Quick sorting 알고리즘
	 * 위치 리스트를 정렬하면서 유닛 코드/인덱스도 같이 옮긴다.
	 */
	private void Quick(int list[], int left, int right, int[][] uCode_uIndex) {
		scanIndex = 0;
		pivot = 0;
		last = 0;
		if (left < right) {
			// The middle element is swapped to left and used as the pivot. Elements not greater
			// than it are packed right after it, and then it moves to last, which is its final
			// place.
			pivot = (left + right) / 2;
			swap(list, left, pivot, uCode_uIndex);
			last = left;
			for (scanIndex = left + 1; scanIndex <= right; scanIndex++) {
				if (list[scanIndex] <= list[left]) {
					swap(list, ++last, scanIndex, uCode_uIndex);
				}
			}
			swap(list, left, last, uCode_uIndex);
			Quick(list, left, last - 1, uCode_uIndex);
			Quick(list, left + 1, right, uCode_uIndex);
		}
	}

	/**
	 * Swap 함수
	 */
	private void swap(int v[], int i, int j, int[][] uCode_uIndex) {
		temp = v[i];
		v[i] = v[j];
		v[j] = temp;
		
		tmpCode = uCode_uIndex[i][0];
		uCode_uIndex[i][0] = uCode_uIndex[j][0];
		uCode_uIndex[j][0] = tmpCode;
		
		tmpIndex = uCode_uIndex[i][1];
		uCode_uIndex[i][1] = uCode_uIndex[j][1];
		uCode_uIndex[j][1] = tmpIndex;

	}
	



}
