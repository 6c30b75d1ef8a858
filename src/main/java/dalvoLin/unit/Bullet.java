/*
 * Simulates one projectile per instance, advanced one tick at a time by run(). The constructors
 * copy a BulletProperty and register the bullet with UnitManager through setState. The first
 * constructor tests for a hit at once. The second precomputes an arc toward targetGroundPosX for
 * codes 103 and 106. While unitState is 1, run() moves the bullet with a per-code routine and
 * advances its animation frame. After a hit, each tick goes through checkDeath, which shows impact
 * frames 4 and 5 and then calls death() to hand the bullet back to UnitManager.
 */
package dalvoLin.unit;

import com.quabevex.media.HSoundManager;

import java.util.Random;

import dalvoLin.OffenceContext;
import dalvoLin.util.ObjectContext;

public class Bullet implements OffenceContext, ObjectContext {
	/**
	 * Shared UnitManager singleton; every hit scan, state update and disposal goes through it.
	 */
	UnitManager unitMgr = UnitManager.getInstance();
	/**
	 * Scratch references to the unit being examined during a scan; they keep the last unit looked
	 * at between calls.
	 */
	UserUnit tmpUUnit = null;
	EnermyUnit tmpEUnit = null;

	String name;
	int uType;
	int uCode;
	/**
	 * Row index of the bullet; setPosY turns it into a pixel height, and it selects which of
	 * UnitManager's per-row lists are scanned.
	 */
	int locY;
	int posX;
	int posY;
	int att;
	int mov;
	int imgHeight;
	int imgWidth;
	/**
	 * 1 while flying, 2 while showing impact frames, 0 after death(); setState mirrors each change
	 * into UnitManager.
	 */
	int unitState;
	int movCoolTime;
	int imageMovTotalCnt;
	int uIndex;
	int movCoolCnt;
	int imageMovCnt;
	int deathCount;
	int runCount;
	/**
	 * Slot of this bullet in UnitManager's row table, or -1 once setState(0) has removed it.
	 */
	int guInfoIndex;
	int scanIndex;
	int tarX;
	int targetSpace;
	int animationIndex;
	/**
	 * Horizontal launch-to-target distance for arcing shots, fixed in the constructor; the attack
	 * routines compare the remaining distance with a fraction of it to decide when the arc turns
	 * down.
	 */
	int totalSpace;
	int velocityX;
	int velocityY;
	/**
	 * Sign applied to gravity each tick: -1 keeps pushing velocityY upward, 1 pulls it downward.
	 */
	int tag;
	int gravity;
	int targetGroundPosX;
	int unitIndex;

	int bombCoolTime;
	int[] targetList;
	int[][] targetInfo;
	boolean isUserBullet;
	int spareVelocityY;
	int attEff_SndID;

	/**
	 * Builds a straight-flying bullet 20 px left of the shooter. Most codes run a hit check
	 * immediately, so a target already in reach is struck on creation.
	 */
	public Bullet(BulletProperty bulletProperty, int manPosX, int manPosY, boolean isUserBullet, int gqTreeIndex) {
		// body property
		this.uType = bulletProperty.uType;
		this.uCode = bulletProperty.uCode;
		this.att = bulletProperty.att;
		this.mov = bulletProperty.mov;
		this.name = bulletProperty.name;
		
		if (bulletProperty.sndFilePath != "") {
			// The sound id loaded here is played by checkDeath on the first impact tick of code
			// 103.
			this.attEff_SndID = HSoundManager.getInstance().
			SoundLoad(bulletProperty.sndFilePath);
		}
		this.movCoolTime = bulletProperty.movCoolTime;
		this.imageMovTotalCnt = bulletProperty.imageMovTotalCnt;

		this.movCoolCnt = 0;
		this.imageMovCnt = 0;
		this.deathCount = 0;

		this.guInfoIndex = gqTreeIndex;
		// locY has to be set before setState(1), which uses it to find the row entry in
		// UnitManager; unitState starts at 0, so this call always takes effect.
		this.locY = manPosY;
		this.setState(1);

		this.posX = manPosX - 20;
		this.imgWidth = bulletProperty.imgWidth;
		this.imgHeight = bulletProperty.imgHeight;
		this.isUserBullet = isUserBullet;

		// setPosY reads imgHeight, so it must run after imgHeight is copied; it returns the same
		// row index it was given.
		this.locY = this.setPosY(manPosY);

		this.runCount = 2;

		// 화살형태 유닛들중에 별도 형태를 원하는것은 아래와 같이 조정한다...
		if (this.uCode == 107) {
			this.animationIndex = 3;
			this.checkAndAttack();
		} 
		else if (this.uCode == 108) {
			this.posX = this.posX - 80;
		}
		// 나머지는 diable뺀 일반형태
		else {
			this.checkAndAttack();
		}
	}

	/**
	 * Builds an arcing projectile aimed at targetGroundPosX. No hit check happens here; bombAttack
	 * or cataAttack drives the flight from run().
	 */
	public Bullet(BulletProperty bulletProperty, int manPosX, int manPosY, boolean isUserBullet, int targetGroundPosX, int gqTreeIndex) {
		// body property
		this.uType = bulletProperty.uType;
		this.uCode = bulletProperty.uCode;
		this.att = bulletProperty.att;
		this.mov = bulletProperty.mov;
		this.name = bulletProperty.name;
		if (bulletProperty.sndFilePath != "") {
			this.attEff_SndID = HSoundManager.getInstance().
			SoundLoad(bulletProperty.sndFilePath);
			
		}
		this.movCoolTime = bulletProperty.movCoolTime;
		this.imageMovTotalCnt = bulletProperty.imageMovTotalCnt;

		this.movCoolCnt = 0;
		this.imageMovCnt = 0;
		this.deathCount = 0;

		this.guInfoIndex = gqTreeIndex;
		this.locY = manPosY;
		this.setState(1);

		this.posX = manPosX - 20;
		this.imgWidth = bulletProperty.imgWidth;
		this.imgHeight = bulletProperty.imgHeight;
		this.isUserBullet = isUserBullet;

		this.locY = this.setPosY(manPosY);

		this.runCount = 2;

		this.targetGroundPosX = targetGroundPosX;

		// 화살형태 유닛들중에 별도 형태를 원하는것은 아래와 같이 조정한다...
		if (this.uCode == 103) {
			// Code 103 flies right and starts rising with velocityY -2. velocityX is chosen from
			// the distance: for example, totalSpace 45 gives 6, and 90 or more keeps 11.
			this.velocityX = 11;
			this.velocityY = -2;
			this.tag = -1;
			this.gravity = 1;
			this.totalSpace = this.targetGroundPosX - this.posX;

			if (this.totalSpace < 30)
				this.velocityX = 4;
			else if (this.totalSpace < 60)
				this.velocityX = 6;
			else if (this.totalSpace < 90)
				this.velocityX = 8;
		} else if (uCode == 106) {
			// Code 106 flies left, so the distance is measured as posX minus target. For example,
			// totalSpace 220 gives -10, and 600 or more keeps -24.
			this.velocityX = -24;
			this.velocityY = -2;
			this.tag = -1;
			this.gravity = 1;
			this.totalSpace = this.posX - this.targetGroundPosX;

			if (this.totalSpace < 150)
				this.velocityX = -6;
			else if (this.totalSpace < 200)
				this.velocityX = -8;
			else if (this.totalSpace < 250)
				this.velocityX = -10;
			else if (this.totalSpace < 300)
				this.velocityX = -12;
			else if (this.totalSpace < 350)
				this.velocityX = -14;
			else if (this.totalSpace < 450)
				this.velocityX = -16;
			else if (this.totalSpace < 500)
				this.velocityX = -19;
			else if (this.totalSpace < 600)
				this.velocityX = -21;

			// Adds a random offset from -2 to 1, so a base of -10 becomes one of -12 to -9.
			this.velocityX += (new Random()).nextInt(4) - 2;
		}
	}

	/**
	 * posY is 185 - imgHeight + locY * 88. For example, imgHeight 68 on row 1 gives 205, and code
	 * 100 then lifts it by 10 to 195. Codes 103 and 106 start 50 and 90 px higher for their arcs.
	 */
	public int setPosY(int locY) {
		this.posY = 185 - this.imgHeight + locY * 88;

		// 화살형태 유닛들중에 별도 형태를 원하는것은 아래와 같이 조정한다...
		if (uCode == 103) {
			this.posY = this.posY - 50;
		} else if (uCode == 106) {
			this.posY = this.posY - 90;
		} else if (uCode == 100) {
			this.posY = this.posY - 10;
		}

		return locY;
	}

	/**
	 * Counts impact ticks in deathCount; the first call comes straight from the hit. The first
	 * call sets state 2 and frame 4, later calls switch to frame 5, and the last one calls
	 * death(). For code 107: call 1 gives frame 4, calls 2 and 3 give frame 5, and call 4 disposes
	 * the bullet.
	 */
	private void checkDeath() {
		this.deathCount++;

		if (uCode == 106) {
			if(animationIndex != 4 && animationIndex != 5){
				this.posY = 205 - this.imgHeight + this.locY * 88 - 8;
				this.setState(2);
				this.animationIndex = 4;				
			}
			else if (this.deathCount > 4)
				this.death();
			else if (this.deathCount > 2)
				this.animationIndex = 5;
			
		}
		else if (uCode == 107) {
			if(this.animationIndex != 4 && 
				this.animationIndex != 5){
				this.setState(2);
				this.animationIndex = 4;
			} else if (this.deathCount > 3) {
				this.death();
			} else if (this.deathCount > 1) {
				this.animationIndex = 5;
			}
		}
		else if (uCode == 108) {
			if(this.animationIndex != 4 && 
				this.animationIndex != 5){
				this.setState(2);
				this.animationIndex = 4;
			} else if (this.deathCount > 3) {
				this.death();
			} else if (this.deathCount > 1) {
				this.animationIndex = 5;
			}
		}
		else if (uCode == 103) {
			if (this.animationIndex != 4 && this.animationIndex != 5) {
				this.animationIndex = 4;
				this.setState(2);
			} else if (this.deathCount > 3) {
				this.death();
			} else if (this.deathCount > 1) {
				this.animationIndex = 5;
			}

			// The explosion sound plays once, on the first impact tick only.
			if (this.deathCount == 1) {
				HSoundManager.getInstance().
				SoundPlay(this.attEff_SndID);
			}

		}
		// 사람 유닛이 쏜 화살일 경우
		else if (this.isUserBullet) {
			if (this.animationIndex != 4 && this.animationIndex != 5) {
				// At impact, user bullets are nudged 10 px right and enemy bullets, below, 10 px
				// left.
				this.posX += 10;
				this.setState(2);
				this.animationIndex = 4;

			} else {
				if (this.deathCount > 3) {
					this.death();
				}
				if (this.deathCount > 1) {
					this.animationIndex = 5;

				}
			}
		}
		// 몬스터 유닛이 쏜 화살일 경우
		else {
			if (this.animationIndex != 4 && this.animationIndex != 5) {
				this.posX -= 10;
				this.setState(2);
				this.animationIndex = 4;

			} else {
				if (this.deathCount > 3) {
					this.death();
				}
				if (this.deathCount > 1) {
					this.animationIndex = 5;

				}
			}
		}
	}

	/**
	 * Acts only when the state actually changes, so repeated calls are no-ops. A nonzero state is
	 * written into the bullet's UnitManager row entry. State 0 removes that entry and sets
	 * guInfoIndex to -1, so later calls no longer touch UnitManager.
	 */
	public void setState(int state) {
		if (this.unitState != state) {
			this.unitState = state;

			if (state != 0 && this.guInfoIndex != -1)
				unitMgr.setStateGuInfo(1, this.locY, this.guInfoIndex, state);
			else if (this.guInfoIndex != -1) {
				unitMgr.removeGuInfo(1, this.locY, this.guInfoIndex);
				this.guInfoIndex = -1;
			}
		}
	}

	/**
	 * Per-tick entry point. For codes other than 106, 107 and 108, a deathCount above 1 ends the
	 * bullet right away. Otherwise a flying bullet moves by its per-code routine, and a hit one
	 * steps through checkDeath.
	 */
	public void run() {
		if (this.deathCount > 1 && uCode != 106 && uCode != 107 && uCode != 108) {

			this.deathCount = 0;
			this.death();
		} else {
			if (this.unitState == 1) {
				switch (this.uCode) {
				case 103:
					this.bombAttack();
					break;
				case 106:
					this.cataAttack();
					break;
				case 108:
					this.diaAttack();
					break;
				default:
					this.checkAndAttack();
					break;
				}

				this.movCoolCnt++;

				// The counter must reach movCoolTime exactly: with 3, the frame advances on every
				// third flying tick.
				if (this.movCoolCnt == this.movCoolTime) {
					this.movCoolCnt = 0;
					this.addImageCnt();
					this.animationIndex = this.imageMovCnt;
				}
			} else {
				this.checkDeath();
			}
		}
	}

	// 공격
	private void attack(BaseUnit baseUnit, int att) {
		baseUnit.setDamage(att);
	}

	/**
	 * Straight-line hit test for one tick. A user bullet scans enemy slots 1 to 6 of its row, then
	 * slot 0, and hits the first live enemy whose x is at or before posX + imgWidth - 20. An enemy
	 * bullet scans user slots 1 to 14, then 0, and hits the first live unit at or beyond posX. A
	 * hit deals att and starts the impact frames; otherwise the bullet moves mov px toward the
	 * other side.
	 */
	private void checkAndAttack() {
		if (this.isUserBullet) {
			this.targetList = unitMgr.gqt.eulist[this.locY];
			this.targetInfo = unitMgr.gqt.euCode_uIndex[this.locY];

			// 2000 marks an empty slot in the enemy list
			for (this.scanIndex = 1; this.scanIndex < 7; this.scanIndex++) {
				if (this.targetList[this.scanIndex] != 2000) {
					this.tarX = this.targetList[this.scanIndex];
					if (this.targetList[this.scanIndex] <= this.posX + this.imgWidth - 20) {
						// targetInfo gives, per slot, the two indexes into unitMgr.eu for the unit
						// at that position.
						this.tmpEUnit = unitMgr.eu[this.targetInfo[this.scanIndex][0]][this.targetInfo[this.scanIndex][1]];
						if (this.tmpEUnit != null && this.tmpEUnit.unitState == 1) {
							this.attack(this.tmpEUnit, this.att);

							this.setState(2);
							this.checkDeath();

							return;
						}
					}
				}
			}

			// Slot 0 is tried last, so it is hit only when no other slot in reach holds a live
			// unit.
			if (this.targetList[0] != 2000) {
				this.tarX = this.targetList[0];
				if (this.targetList[0] <= this.posX + this.imgWidth - 20) {
					this.tmpEUnit = unitMgr.eu[this.targetInfo[0][0]][this.targetInfo[0][1]];
					if (this.tmpEUnit != null && this.tmpEUnit.unitState == 1) {
						this.attack(this.tmpEUnit, this.att);
						this.setState(2);
						this.checkDeath();
						return;
					}
				}
			}

			// No hit this tick, so the bullet moves right; code 101, for example, moves 17 px.
			this.posX += this.mov;
		} else {
			this.targetList = unitMgr.gqt.uulist[this.locY];
			this.targetInfo = unitMgr.gqt.uuCode_uIndex[this.locY];

			// 0 marks an empty slot in the user unit list
			for (this.scanIndex = 1; this.scanIndex < 15; this.scanIndex++) {
				if (this.targetList[this.scanIndex] != 0) {
					this.tarX = this.targetList[this.scanIndex];
					if (this.targetList[this.scanIndex] >= this.posX) {
						this.tmpUUnit = unitMgr.uu[this.targetInfo[this.scanIndex][0]][this.targetInfo[this.scanIndex][1]];
						if (this.tmpUUnit != null && this.tmpUUnit.unitState == 1) {
							this.attack(this.tmpUUnit, this.att);
							this.setState(2);
							this.checkDeath();
							return;
						}
					}
				}
			}

			if (this.targetList[0] != 0) {
				this.tarX = this.targetList[0];
				if (this.targetList[0] >= this.posX) {
					this.tmpUUnit = unitMgr.uu[this.targetInfo[0][0]][this.targetInfo[0][1]];
					if (this.tmpUUnit != null && this.tmpUUnit.unitState == 1) {
						this.attack(this.tmpUUnit, this.att);
						this.setState(2);
						this.checkDeath();
						return;
					}
				}
			}
			this.posX -= this.mov;
		}
	}

	/**
	 * Uses the same enemy scan as a user bullet but never moves. Hit or miss, the bullet enters
	 * state 2 on its first tick, so code 108 strikes at most once.
	 */
	private void diaAttack() {
		this.targetList = unitMgr.gqt.eulist[this.locY];
		this.targetInfo = unitMgr.gqt.euCode_uIndex[this.locY];
		for (this.scanIndex = 1; this.scanIndex < 7; this.scanIndex++) {
			if (this.targetList[this.scanIndex] != 2000) {
				this.tarX = this.targetList[this.scanIndex];
				if (this.targetList[this.scanIndex] <= this.posX + this.imgWidth - 20) {
					this.tmpEUnit = unitMgr.eu[this.targetInfo[this.scanIndex][0]][this.targetInfo[this.scanIndex][1]];
					if (this.tmpEUnit != null	&& this.tmpEUnit.unitState == 1) {
						this.attack(this.tmpEUnit, this.att);

						this.setState(2);
						this.checkDeath();
						return;
					}
				}
			}
		}

		if (this.targetList[0] != 2000) {
			this.tarX = this.targetList[0];
			if (this.targetList[0] <= this.posX + this.imgWidth - 20) {
				this.tmpEUnit = unitMgr.eu[this.targetInfo[0][0]][this.targetInfo[0][1]];
				if (this.tmpEUnit != null && this.tmpEUnit.unitState == 1) {
					this.attack(this.tmpEUnit, this.att);
					this.setState(2);
					this.checkDeath();
					return;
				}
			}
		}

		this.setState(2);
		this.checkDeath();
	}

	/**
	 * Moves code 103 one tick along its arc. While the remaining distance is at least totalSpace /
	 * 1.22, the shot keeps rising; after that, velocityY grows by 1 per tick. For example, with
	 * totalSpace 122 the arc turns once fewer than 100 px remain.
	 */
	private void bombAttack() {
		this.targetSpace = this.targetGroundPosX - this.posX;

		if (this.targetSpace < this.totalSpace / 1.22)
			this.tag = 1;
		else
			this.tag = -1;

		this.velocityY += this.tag * this.gravity;

		this.posX += this.velocityX;
		this.posY += this.velocityY;

		// Impact comes when the bomb passes the target x or sinks more than 70 px below its launch
		// height.
		if (this.posX > this.targetGroundPosX || this.posY > 175 - this.imgHeight + this.locY * 88 + 30) {

			// splash damage to enemy units on the same line near the impact point
			for (this.scanIndex = 0; this.scanIndex < unitMgr.eu.length; this.scanIndex++) {
				if (unitMgr.eu[this.scanIndex] != null) {
					for (this.unitIndex = 0; this.unitIndex < unitMgr.eu[this.scanIndex].length; this.unitIndex++) {
						if (unitMgr.eu[this.scanIndex][this.unitIndex] != null
								&& unitMgr.eu[this.scanIndex][this.unitIndex].locY == this.locY
								&& unitMgr.eu[this.scanIndex][this.unitIndex].unitState != 0) {
							if (this.posX - 80 <= unitMgr.eu[this.scanIndex][this.unitIndex].posX && this.posX + this.imgWidth + 40 >= unitMgr.eu[this.scanIndex][this.unitIndex].posX) {
								unitMgr.eu[this.scanIndex][this.unitIndex].setDamage(this.att);
							}
						}
					}
				}
			}

			// checkDeath moves the bomb to state 2, so run() stops calling bombAttack and the
			// splash happens only once.
			this.checkDeath();
		}
	}

	/**
	 * Mirrors bombAttack for code 106 flying left. The arc turns down once fewer than totalSpace /
	 * 1.1 px remain, and impact is decided by height alone.
	 */
	private void cataAttack() {
		this.targetSpace = this.posX - this.targetGroundPosX;
		if (this.targetSpace < this.totalSpace / 1.1)
			this.tag = 1;
		else
			this.tag = -1;

		this.velocityY += this.tag * this.gravity;

		this.posX += this.velocityX;
		this.posY += this.velocityY;

		if (this.posY > 205 - this.imgHeight + this.locY * 88 - 14) {
			// splash damage to user units on the same line near the impact point
			for (this.scanIndex = 0; this.scanIndex < unitMgr.uu.length; this.scanIndex++) {
				if (unitMgr.uu[this.scanIndex] != null) {
					for (this.unitIndex = 0; this.unitIndex < unitMgr.uu[this.scanIndex].length; this.unitIndex++) {
						if (unitMgr.uu[this.scanIndex][this.unitIndex] != null
								&& unitMgr.uu[this.scanIndex][this.unitIndex].locY == this.locY
								&& unitMgr.uu[this.scanIndex][this.unitIndex].unitState != 0) {
							if (this.posX - 80 <= unitMgr.uu[this.scanIndex][this.unitIndex].posX && this.posX + this.imgWidth + 40 >= unitMgr.uu[this.scanIndex][this.unitIndex].posX) {
								unitMgr.uu[this.scanIndex][this.unitIndex].setDamage(this.att);
							}
						}
					}
				}
			}

			this.checkDeath();
		}
	}

	/**
	 * Cycles imageMovCnt through 0 to imageMovTotalCnt - 1; with a total of 1, as for code 105, it
	 * stays at 0.
	 */
	protected void addImageCnt() {
		if (this.imageMovCnt < this.imageMovTotalCnt - 1)
			this.imageMovCnt++;
		else
			this.imageMovCnt = 0;
	}

	/**
	 * setState(0) removes the UnitManager entry before disposal. The bullet is then released by
	 * uCode - 100 (for example, 103 gives 3) and uIndex. Code 106 keeps its current frame instead
	 * of switching to 4.
	 */
	public void death() {
		this.setState(0);
		if (this.uCode != 106)
			this.animationIndex = 4;
		unitMgr.disposeBullet(this.uCode - 100, this.uIndex);
	}

	/* getter / setter */
	public String getName() {
		return this.name;
	}

	public int getPosX() {
		return this.posX;
	}

	public int getPosY() {
		return this.posY;
	}

	public int getLocY() {
		return this.locY;
	}

	public void setPosX(int newpos) {
		this.posX = newpos;
	}

	public void setLocY(int newpos) {
		this.locY = newpos;
	}
}
