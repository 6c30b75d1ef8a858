package dalvoLin.unit;

/**
 * Catalogue of the player's unit types: one level-1 UserUnit per unit code 1..14 in uu, at index
 * code - 1, for the name, description, price and preview image of each, plus the summon cooldown
 * and the stat stars shown on the unit screen.
 */
public class UnitInfo {
	private static final int UNIT_KIND_CNT = 14;

	private static UnitInfo INSTANCE = null;

	public UserUnit[] uu;

	public static UnitInfo getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UnitInfo();
		}
		return INSTANCE;
	}

	public UnitInfo() {
		uu = new UserUnit[UNIT_KIND_CNT];
		for (int i = 0; i < UNIT_KIND_CNT; i++) {
			uu[i] = new UserUnit(Property.getProperty(i + 1), 1, 0);
		}
	}

	/**
	 * Summon cooldown in ms. The Property is built on each call, so the cooldown items applied at
	 * that moment (UnitManager.ITEMAPP_*_COOLTIME) are taken off.
	 */
	public int getUnitCoolTimeTotal(int unitCode) {
		return Property.getProperty(unitCode).buildCoolTime;
	}

	// Stars are counted in halves, 0..10 (five stars). Each stat is taken at the given level as
	// UserUnit scales it, and every started step of the stat gives a half star: 80 attack, 25
	// defence, 1.5 move.

	public int getUnitAttStar(int unitCode, int level) {
		UserUnit u = uu[unitCode - 1];
		return toHalfStar(u.getAtt() + (level - 1) * u.attUpgradeValue, 80);
	}

	public int getUnitDefStar(int unitCode, int level) {
		UserUnit u = uu[unitCode - 1];
		return toHalfStar(u.getDef() + (level - 1) * u.defUpgradeValue, 25);
	}

	public int getUnitMovStar(int unitCode, int level) {
		UserUnit u = uu[unitCode - 1];
		int mov = u.getMov();
		if (unitCode == 9) {
			// The turtle gains 1 at levels 4 and 5 and 2 from level 6.
			if (level >= 6)
				mov += 2;
			else if (level >= 4)
				mov += 1;
		} else if (level >= 5) {
			mov += 3 * u.movUpgradeValue;
		} else if (level >= 3) {
			mov += (level - 2) * u.movUpgradeValue;
		}
		return toHalfStar(mov * 2, 3);
	}

	private int toHalfStar(int value, int step) {
		if (value <= 0)
			return 0;
		return Math.min(10, (value + step - 1) / step);
	}
}
