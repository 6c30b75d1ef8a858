/*
 * Runs one enemy unit that walks left along a lane (locY), finds targets in that lane and plays
 * cooldown-timed attack and death animations. move() is the per-tick entry. It calls checkAttack
 * or checkAttackForDogFirhter, which pick a target through selectTarget or selectTargetForDog,
 * store it in targetUnitCode/targetUnitIndex and restart attCoolTime. attack() later reads that
 * stored target. Damage comes in through setDamage or setDamageIgnoreDef, and death() advances one
 * death frame per call before reporting the unit to the unit manager and the mission manager. Unit
 * code 61 uses per-lane castleState images, never attacks from move(), and is kept out of the gu
 * info list.
 */
package dalvoLin.unit;

import com.quabevex.media.HSoundManager;
import com.quabevex.system.GLog;

import dalvoLin.util.MissionManager;

public class EnermyUnit extends BaseUnit {

	/**
	 * Death frame counter: each death() call adds one until it reaches 3, and the next call
	 * removes the unit.
	 */
	int deathCnt;

	/**
	 * Slot index into the lane target list, reused as the attack-frame loop index;
	 * checkAttackForDogFirhter reads the slot left here by its last successful scan to recheck the
	 * grabbed target's range.
	 */
	int scanIndex;

	int euScanIndex;

	int unitCodeCache;
	int unitIndexCache;

	/**
	 * Indices into unitMgr.uu of the current target, written by selectTarget_inner or
	 * selectTargetForDog and read by attack(), death() and checkDogFighterState().
	 */
	int targetUnitCode = 0;

	int targetUnitIndex = 0;

	// 쪼쪼인지 아닌지 구별
	boolean closedUnitAttack = false;
	// 바로잡아 먹는거 예외처리 애니메이션 인덱스
	int extAniIndex;

	// 바로 잡아 먹는거 시간재기
	int dogFighterCnt;

	int attAniFrame;

	/**
	 * Sound handle; -123 means no file was loaded, and playAttackSound then stays silent.
	 */
	int soundId;

	public EnermyUnit( Property prop, int lv, int guIndex ) {
		super(prop, guIndex);
		unitState = 1;
		attCoolTime = 0;
		movCoolCnt = 0;
		imageMovCnt = 0;
		// hp, att and def grow by (lv - 1) steps, so hp 100 with upgrade 10 becomes 120 at lv 3.
		// mov uses lv itself, capped at 5 steps.
		hp = hp + ( lv - 1 ) * hpUpgradeValue;
		att = att + ( lv - 1 ) * attUpgradeValue;
		def = def + ( lv - 1 ) * defUpgradeValue;

		if ( lv < 5 )
			mov = mov + movUpgradeValue * lv;
		else 
			mov = mov + movUpgradeValue * 5;

		if ( unitCode == 56 ) {
			extAniIndex = unitMgr.getExtAniBlankIndex();
			dogFighterCnt = 0;
		}
		runCount = 4;
		level = lv;
		// Each attack frame gets a window of attSpeed/(1+0.2*frame) ± 43. With attSpeed 1000,
		// frame 0 is [957,1043] and frame 1 is [790,876]. The window is 86 wide, matching the
		// per-tick cooldown decrement, so each frame is hit about once as attCoolTime falls.
		for ( attAniFrame = 0; attAniFrame < imageAttTotalCnt + 1; attAniFrame++ ) {
			attAniTime[ attAniFrame ][ 0 ] = ( int ) ( attSpeed / ( 1 + ( double ) attAniFrame * 0.2 ) - 43 );
			attAniTime[ attAniFrame ][ 1 ] = ( int ) ( attSpeed / ( 1 + ( double ) attAniFrame * 0.2 ) + 43 );
		}
		// End window at attSpeed/2 ± 43, for example [457,543] when attSpeed is 1000. Ticks inside
		// it show the idle frame instead of an attack frame.
		attAniEndTime[ 0 ] = ( int ) ( attSpeed / 2.0 - 43 );
		attAniEndTime[ 1 ] = ( int ) ( attSpeed / 2.0 + 43 );
		if ( prop.sndFileName != null )
			soundId = HSoundManager.getInstance().SoundLoad( prop.sndFileName );
		else
			soundId = -123;
	}

	@Override
	public void move() {

		// Unit 61 only cycles images and drifts left here. It never attacks or dies through
		// move(), and movType 3, which setDamage sets, freezes it.
		if ( unitCode == 61 ) { // 채굴기 예외처리

			if ( unitState == 1 ) {
				if ( movType != 3 ) {
					movCoolCnt++;

					if ( movCoolCnt >= movCoolTime ) {
						movCoolCnt = 0;
						addImageCnt(); 

						// 체력별 이미지 다르게 출력
						switch ( unitMgr.castleState[ locY ] ) {
							case 0:
								motionIndex = 0;
								animationIndex = imageMovCnt;
								break;

							case 1:
								motionIndex = 2;
								animationIndex = 0;
								break;
							case 2:
								motionIndex = 2;
								animationIndex = 1;
								break;
							case 3:
								motionIndex = 2;
								animationIndex = 2;
								break;
						}
					} else if ( movType != 1 ) {
						posX -= mov;
					}
				}
			}
			return;
		}

		if ( unitState == 1 ) {
			// 타격 (칼, 쪼쪼) 유닛 특수처리
			if ( attType == 9 || attType == 10 ) {
				// Only unit 56 uses the grab check. Other units with attType 9 or 10 skip both
				// checks and simply walk.
				if ( unitCode == 56 ) { // dog fighter가 특수처리

					// A result of 1 means attacking or cooling, so the unit stays put. A result of
					// 2 means blocked, so walk frames play in place. A result of 0 falls through
					// to normal walking.
					int tmpRst = checkAttackForDogFirhter();
					if ( tmpRst == 1 ) {
						return;
					} else if ( tmpRst == 2 ) {
						movCoolCnt++;
						if ( movCoolCnt >= movCoolTime ) {
							movCoolCnt = 0;
							addImageCnt();

							motionIndex = 0;
							animationIndex = imageMovCnt;
						}
						return;
					}
				}
			}

			if ( attType != 9 && attType != 10 ) {

				int tmpRst = checkAttack();
				if ( tmpRst == 1 ) {
					return;
				} else if ( tmpRst == 2 ) {
					movCoolCnt++;
					if ( movCoolCnt >= movCoolTime ) {
						movCoolCnt = 0;
						addImageCnt();

						motionIndex = 0;
						animationIndex = imageMovCnt;
					}
					return;
				}
			}

			// Units 50 and 51 replay their sound every 31 walking ticks. Because runCount starts
			// at 4, the first play comes after 27 ticks.
			if ( unitCode == 50 || unitCode == 51 ) {
				runCount++;
				if ( runCount > 30 ) {
					playAttackSound();
					runCount = 0;
				}
			}

			// Past the left edge, death() runs every tick and steps the death animation until
			// removal.
			if ( posX <= -110 ) {
				death();
			} else if ( movType != 3 ) {
				movCoolCnt++;

				// On the tick movCoolCnt reaches movCoolTime, the animation frame advances and the
				// unit steps. On other ticks, movType 1 holds still while other movTypes still
				// step.
				if ( movCoolCnt >= movCoolTime ) {
					movCoolCnt = 0;
					addImageCnt();
					motionIndex = 0;
					animationIndex = imageMovCnt;

					posX -= mov;
				} else if ( movType != 1 ) {
					posX -= mov;
				}
			}
		} else if ( unitState == 3 ) {
			// State 3 is entered only by the grab in checkAttackForDogFirhter.
			checkDogFighterState();
		} else if ( unitState == 4 )
			death();

	}

	@Override
	public void attack() {
		
		// attTypes 1 and 10 damage the target directly. attTypes 5 and 6 deal melee damage plus a
		// hit effect when closedUnitAttack is set, and otherwise spawn a bullet. Type 5 passes the
		// target's code and index, while type 6 passes its current posX. Any other attType does
		// nothing.
		switch ( attType ) {
		case 1:
		case 10:
			if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] == null )
				;
			else if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].unitState == 0 )
				;
			else if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].hp >= 0 )
				unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].setDamage( att );
			break;

		case 5:
			// 나중에 이부분에서 공격 주는 애니 넣기
			if ( closedUnitAttack ) {
				if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] == null )
					;
				else if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].unitState == 0 )
					;
				else if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].hp >= 0 ) {
					unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].setDamage( att );
					unitMgr.buildBulletBaroDie( getBulletCode( unitCode ), att, posX,
							locY, targetUnitCode, targetUnitIndex, false );
				}
			} else {
				unitMgr.buildBullet( getBulletCode( unitCode ), att, posX, locY,
						targetUnitCode, targetUnitIndex, false );
			}
			break;

		case 6:
			if ( closedUnitAttack ) {
				if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] == null )
					;
				else if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].unitState == 0 )
					;
				else if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].hp >= 0 ) {
					unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].setDamage( att );
					unitMgr.buildBulletBaroDie( getBulletCode( unitCode ), att, posX,
							locY, unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].posX, false );
				}
			} else {
				if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] != null )
					unitMgr.buildBullet( getBulletCode( unitCode ), att, posX, locY,
							unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].posX, false );
			}
			break;
		}

	}

	@Override
	public void birth() {

	}

	@Override
	public void death() {

		switch ( unitCode ) {
			case 56: { // dog fighter 특수처리
				// Unit 56 steps through its death sequence one call at a time. At deathCnt 0 it
				// enters state 4. At 1 it frees a held target (state 2) by moving it back 12px
				// into state 1 and clears the grab effect. At 3 it is removed.
				if ( deathCnt == 3 ) {
					setState( 0 );

					motionIndex = 2;
					animationIndex = 3;

					// Removal passes unitCode - 50, so unit 56 reports as 6.
					unitMgr.deathEnermyUnit( unitCode - 50, uIndex, locY, guInfoIndex );
					MissionManager.getInstance().Mis_SetDeath( unitCode );
				} else if ( deathCnt == 1 ) {
					// 0번째 바로잡아먹기 애니메이션 풀고 1번 애니메이션 위치 뒤로 빼주기
					if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] == null )
						;
					else if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].unitState != 2 )
						;
					else {
						// 타겟 유닛 로밍 살아주기
						unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].motionIndex = 0;
						unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].animationIndex = 0;
						unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].setState( 1 );
						unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].posX -= 12;
					}

					unitMgr.setExtAni( extAniIndex, 0, 0, 0, 0, false, false );
					dogFighterCnt = 0;
					deathCnt++;
					motionIndex = 2;
					animationIndex = deathCnt;
				} else {
					// 0번째 애니메이션이면 그냥 증가
					setState( 4 );
					deathCnt++;
					motionIndex = 2;
					animationIndex = deathCnt;
				}
			}
				break;

			case 61: { // 채굴기 특수처리
				GLog.info( "Excavator Die", this );
				// Unit 61 only marks its lane's castle as broken and enters state 4.
				// excavatorDeath does the removal.
				unitMgr.enermyCastleBroken[ locY ] = true;
				setState( 4 );
			}
				break;
			default: {
				// Default units show death frames 1, 2 and 3 on successive calls and are removed
				// on the fourth call.
				if ( deathCnt == 3 ) {
					setState( 0 );
					unitMgr.deathEnermyUnit( unitCode - 50, uIndex, locY, guInfoIndex );
					MissionManager.getInstance().Mis_SetDeath( unitCode );
				} else {
					setState( 4 );
					deathCnt++;
					motionIndex = 2;
					animationIndex = deathCnt;
				}
			}
				break;

		}
	}

	public void excavatorDeath() {
		super.death();

		unitMgr.deathEnermyUnit( unitCode - 50, uIndex, locY, guInfoIndex );

	}

	public int getUnitState() {
		return unitState;
	}

	@Override
	public void setDamage( int attack ) {
		// Damage is attack - def only when that exceeds 1; otherwise exactly 1. Attack 12 against
		// def 9 takes 3, and attack 10 against def 9 takes 1.
		if ( attack - def > 1 ) {
			hp = hp - ( attack - def );
		} else {
			GLog.info( " hp - 1 >> " + euName, this );
			hp--;
		}

		if ( unitCode == 61 ) {

			// hp thresholds 650, 400 and 0 map to castleState 1, 2 and 3 for this lane and stop
			// movement. Above 650 nothing changes.
			if ( hp <= 650 && hp > 400 ) {
				movType = 3;
				motionIndex = 2;
				animationIndex = 0;

				unitMgr.castleState[ locY ] = 1;
			} else if ( hp <= 400 && hp > 0 ) {
				movType = 3;
				motionIndex = 2;
				animationIndex = 1;

				unitMgr.castleState[ locY ] = 2;
			} else if ( hp <= 0 ) {
				movType = 3;
				motionIndex = 2;
				animationIndex = 2;

				unitMgr.castleState[ locY ] = 3;
				playAttackSound();
				death();
			}

		} else {
			if ( hp <= 0 ) {
				// Entering state 4 first means the default death() branch's own setState(4) is a
				// no-op.
				setState( 4 );
				death();
			}
		}

	}
	
	public void setDamageIgnoreDef( int attack ) {
		// The full attack value is taken with no defense and no minimum. Unit 61 also dies here
		// without the sound that setDamage plays.
		hp = hp - attack;

		if ( unitCode == 61 ) {

			if ( hp <= 650 && hp > 400 ) {
				movType = 3;
				motionIndex = 2;
				animationIndex = 0;

				unitMgr.castleState[ locY ] = 1;
			} else if ( hp <= 400 && hp > 0 ) {
				movType = 3;
				motionIndex = 2;
				animationIndex = 1;

				unitMgr.castleState[ locY ] = 2;
			} else if ( hp <= 0 ) {
				movType = 3;
				motionIndex = 2;
				animationIndex = 2;

				unitMgr.castleState[ locY ] = 3;
				death();
			}

		} else {
			if ( hp <= 0 )
				death();
		}

	}

	public void setLocation( int newX, int newY ) {
		posX = newX;
		locY = newY;
		// Lanes are 88px apart, with image bottoms at y 190 on lane 0. For example, imgHeight 100
		// on lane 2 gives posY 266. The per-code offsets below then nudge individual sprites.
		posY = 190 - imgHeight + locY * 88;

		switch ( unitCode ) {

			case 52:
				posY += 4;
				break;
			case 53:
				posY += 6;
				break;
			case 54:
				posY += 2;
				break;
			case 56:
				posY += 4;
				break;
			case 57:
				posY += 6;
				break;
			case 59:
				posY += 3;
				break;
			case 60:
				posY += 1;
				break;
			case 61:
				posY += 5;
				break;
		}
	}

	@Override
	public void setState( int state ) {
		// Repeated calls with the same state do nothing. For units other than 61, state 0 removes
		// the lane's gu info entry and other states update it.
		if ( unitState != state ) {
			unitState = state;

			if ( unitCode != 61 ) {
				if ( state == 0 )
					unitMgr.removeGuInfo( 0, locY, guInfoIndex );
				else
					unitMgr.setStateGuInfo( 0, locY, guInfoIndex, state );
			}
		}
	}

	/**
	 * Returns 1 while attacking or cooling down, 2 when another live enemy in the lane overlaps
	 * just ahead, and 0 when free to walk. Lane slots 1 to 14 are scanned first and slot 0 last. A
	 * slot value of 0 means the slot is empty; otherwise it is compared with posX as an x
	 * position.
	 */
	public int checkAttack() {
		int ret = 1;
		targetList = unitMgr.gqt.uulist[ locY ];
		targetInfo = unitMgr.gqt.uuCode_uIndex[ locY ];

		if ( attCoolTime <= 0 ) {

			euScanIndex = 0;
			for ( scanIndex = 1; scanIndex < 15; scanIndex++ ) {

				if ( selectTarget( scanIndex ) == 1 )
					return ret;
			}

			if ( selectTarget( 0 ) == 1 )
				return ret;

			int cnt = unitMgr.eu[ 0 ].length;
			for ( euScanIndex = 0; euScanIndex < cnt; euScanIndex++ ) {

				if ( unitMgr.eu[ 0 ][ euScanIndex ] == null )
					continue;
				else if ( unitMgr.eu[ 0 ][ euScanIndex ].equals( this ) )
					continue;
				else if ( unitMgr.eu[ 0 ][ euScanIndex ].locY != locY )
					continue;
				else if ( unitMgr.eu[ 0 ][ euScanIndex ].unitState == 0 )
					continue;
				else {
					// Blocked when posX lies in [other.posX - 20, other.posX + imgWidth - 20]. An
					// enemy at 100 with width 60 blocks a unit at 120 but not one at 150.
					int tmp = unitMgr.eu[ 0 ][ euScanIndex ].posX
							+ unitMgr.eu[ 0 ][ euScanIndex ].imgWidth - 20;
					if ( tmp >= posX && tmp - unitMgr.eu[ 0 ][ euScanIndex ].imgWidth <= posX )
						return 2;

				}
			}

			cnt = unitMgr.eu[ 1 ].length;
			for ( euScanIndex = 0; euScanIndex < cnt; euScanIndex++ ) {

				if ( unitMgr.eu[ 1 ][ euScanIndex ] == null )
					continue;
				else if ( unitMgr.eu[ 1 ][ euScanIndex ].equals( this ) )
					continue;
				else if ( unitMgr.eu[ 1 ][ euScanIndex ].locY != locY )
					continue;
				else if ( unitMgr.eu[ 1 ][ euScanIndex ].unitState == 0 )
					continue;
				else {
					int tmp = unitMgr.eu[ 1 ][ euScanIndex ].posX
							+ unitMgr.eu[ 1 ][ euScanIndex ].imgWidth - 20;
					if ( tmp >= posX && tmp - unitMgr.eu[ 1 ][ euScanIndex ].imgWidth <= posX )
						return 2;

				}

			}

			return 0;

		} else {
			// Outside the end window, the frame whose window holds attCoolTime is shown. The last
			// frame (imageAttTotalCnt - 1) fires attack() once.
			if ( attCoolTime < attAniEndTime[ 0 ] || attCoolTime > attAniEndTime[ 1 ] ) {
				for ( scanIndex = 0; scanIndex < imageAttTotalCnt; scanIndex++ ) {
					if ( attCoolTime >= attAniTime[ scanIndex ][ 0 ] && attCoolTime <= attAniTime[ scanIndex ][ 1 ] ) {
						if ( scanIndex == imageAttTotalCnt - 1 ) { // 애니메이션 끝날때 attack()
														// 호출

							// 트로셀, 빔 불켜는 소리, 대포는 빼줌.
							if ( unitCode != 53 && unitCode != 59 && unitCode != 50
									&& unitCode != 51 ) {
								playAttackSound();
							}

							attack();
							break;
						}

						// Units 53 and 59 play their sound at the first frame rather than on the
						// hit.
						if ( scanIndex == 0 && ( unitCode == 53 || unitCode == 59 ) ) {
							playAttackSound();
						}
						motionIndex = 1;
						animationIndex = scanIndex;
					}
				}
				attCoolTime -= 86;
			} else {
				motionIndex = 0;
				animationIndex = 0;
				attCoolTime -= 86;
			}
		}

		return ret;
	}

	private int selectTarget( int slot ) {
		int found = 0;

		// Empty slot; no target.
		if ( targetList[ slot ] == 0 )
			;
		else {
			// Ranged attackers (5 and 6) treat x in [posX - attRange, posX - 20) as a bullet shot
			// and [posX - 20, posX + imgWidth) as close range. With posX 300, range 150 and width
			// 80, a target at 200 gets a bullet, one at 290 is melee, and one at 380 is ignored.
			if ( attType == 5 || attType == 6 ) {
				if ( targetList[ slot ] < posX - attRange )
					;
				else if ( targetList[ slot ] < posX - 20 ) {
					closedUnitAttack = false; 
					found = selectTarget_inner( slot );
				} else if ( targetList[ slot ] < posX + imgWidth ) {
					closedUnitAttack = true;
					found = selectTarget_inner( slot );
				}
			} else {
				if ( targetList[ slot ] < posX - attRange )
					;
				else if ( targetList[ slot ] < posX + imgWidth - 20 )
					found = selectTarget_inner( slot );
			}
		}

		return found;
	}

	/**
	 * Returns 1 and restarts the cooldown at attSpeed when the slot is accepted. Unit 60 accepts
	 * only targets more than 150px behind it, with no state check. Other units need the target to
	 * exist and be in state 1.
	 */
	private int selectTarget_inner( int slot ) {
		int found = 1;

		// 채굴기 전용 인공유닛 로밍
		if(unitCode == 60) {
			if(posX-targetList[slot]>150) {
				targetUnitCode = targetInfo[ slot ][ 0 ];
				targetUnitIndex = targetInfo[ slot ][ 1 ];
				attCoolTime = attSpeed;
			}
			else
				found = 0;
			
		}else {
		
			targetUnitCode = targetInfo[ slot ][ 0 ];
			targetUnitIndex = targetInfo[ slot ][ 1 ];
			if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] != null
					&& unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].getUnitState() == 1 ) {
				attCoolTime = attSpeed;
			} else
				found = 0;
		}
		return found;
	}

	// 바로 잡아먹는 유닛 전용 타겟 선정
	private int selectTargetForDog( int slot ) {
		int found = 1;
		// Returns 0 when there is no target in reach and 2 when the target's code is in the
		// excluded set. Returns 1 after putting the target into state 2 and restarting the
		// cooldown.
		if ( targetList[ slot ] == 0 )
			found = 0;
		else {
			if ( targetList[ slot ] < posX - attRange )
				found = 0;
			else if ( targetList[ slot ] < posX + imgWidth ) {

				if ( targetInfo[ slot ][ 0 ] == 0 ||
						targetInfo[ slot ][ 0 ] == 3 ||
						targetInfo[ slot ][ 0 ] == 10 ||
						targetInfo[ slot ][ 0 ] == 9 ||
						targetInfo[ slot ][ 0 ] == 11 ||
						targetInfo[ slot ][ 0 ] == 12 ) {
					found = 2; // 잡아먹을 수 없는 유닛
				} else {
					targetUnitCode = targetInfo[ slot ][ 0 ];
					targetUnitIndex = targetInfo[ slot ][ 1 ];
					if(unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] != null) {
						unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].setState( 2 );
					}
					attCoolTime = attSpeed;
				}
			} else
				found = 0;
		}
		
		return found;
	}

	public int checkAttackForDogFirhter() {
		int ret = 2;
		targetList = unitMgr.gqt.uulist[ locY ];
		targetInfo = unitMgr.gqt.uuCode_uIndex[ locY ];

		if ( attCoolTime <= 0 ) {
			// 리턴 3개
			// 1. 잡아 먹을 수 있는 타겟이 있다면 > return 1
			// 2. 잡아먹을 수 없는 유닛만 해당되서 공격할수없다면 > return 2
			// 3. 타겟 없다면 > return 0
			euScanIndex = 0;
			for ( scanIndex = 1; scanIndex < 15; scanIndex++ ) {

				int targetBool = selectTargetForDog( scanIndex );
				if ( targetBool == 1 || targetBool == 2 )
					return targetBool;
			}
			// 0번 슬롯은 2인지만 체크해줌
			if ( selectTargetForDog( 0 ) == 2 )
				return ret;

			// 타겟 아닌 유닛들 중 로밍 유닛이 있는지 확인해주는 절차
			int cnt = unitMgr.eu[ 0 ].length;
			for ( euScanIndex = 0; euScanIndex < cnt; euScanIndex++ ) {

				if ( unitMgr.eu[ 0 ][ euScanIndex ] == null )
					continue;
				else if ( unitMgr.eu[ 0 ][ euScanIndex ].equals( this ) )
					continue;
				else if ( unitMgr.eu[ 0 ][ euScanIndex ].locY != locY )
					continue;
				else if ( unitMgr.eu[ 0 ][ euScanIndex ].unitState == 0 )
					continue;
				else {
					int tmp = unitMgr.eu[ 0 ][ euScanIndex ].posX
							+ unitMgr.eu[ 0 ][ euScanIndex ].imgWidth - 20;
					if ( tmp >= posX && tmp - unitMgr.eu[ 0 ][ euScanIndex ].imgWidth <= posX )
						return ret;

				}
			}
			cnt = unitMgr.eu[ 1 ].length;
			for ( euScanIndex = 0; euScanIndex < cnt; euScanIndex++ ) {

				if ( unitMgr.eu[ 1 ][ euScanIndex ] == null )
					continue;
				else if ( unitMgr.eu[ 1 ][ euScanIndex ].equals( this ) )
					continue;
				else if ( unitMgr.eu[ 1 ][ euScanIndex ].locY != locY )
					continue;
				else if ( unitMgr.eu[ 1 ][ euScanIndex ].unitState == 0 )
					continue;
				else {
					int tmp = unitMgr.eu[ 1 ][ euScanIndex ].posX
							+ unitMgr.eu[ 1 ][ euScanIndex ].imgWidth - 20;
					if ( tmp >= posX && tmp - unitMgr.eu[ 1 ][ euScanIndex ].imgWidth <= posX )
						return ret;

				}
			}

			return 0;

		} else {
			// Inside the end window the unit only counts down. Otherwise, if the target still
			// exists within reach of the stored slot, both units lock together: the target in
			// state 2 and this unit in state 3.
			if ( attCoolTime >= attAniEndTime[ 0 ] && attCoolTime <= attAniEndTime[ 1 ] ) {
				animationIndex = 0;
				attCoolTime -= 86;
				ret = 1;
			} else {
				// 모션 애니메이션 순서 1. 뛰어가서 : 0번째
				// 2. 잡아 먹음 : 1번째
				// 3. 전멸 : 2번째
				if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] == null
						|| targetList[ scanIndex ] < posX - attRange
						|| targetList[ scanIndex ] >= posX + imgWidth ) {
					motionIndex = 0;
					animationIndex = 0;
				} else {
					// 붙은 타겟 유닛과 자신의 상태를 바꿔줌
					unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].setState( 2 );
					setState( 3 );

					motionIndex = 1;
					animationIndex = 0;
					playAttackSound();
					// Draws the grab effect at the target's posX + 20 and this unit's posY + 25.
					unitMgr.setExtAni( extAniIndex, 2, scanIndex,
							unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].posX + 20, posY + 25,
							true, true );
				}
				attCoolTime -= 86;
				ret = 1;
			}
		}
		return ret;
	}

	public void checkDogFighterState() {
		dogFighterCnt++;

		// Every seventh tick in state 3, the held target is checked. If it is gone or in state 0,
		// the grab is released; otherwise this unit hits it and takes its att back through
		// setDamage, so def still applies.
		if ( dogFighterCnt > 6 ) {

			dogFighterCnt = 0;

			unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] = unitMgr.uu[ targetUnitCode ][ targetUnitIndex ];
			if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] == null
					|| unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].unitState == 0 ) {
				releaseDogFighter();
			} else {
				attack();
				if ( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ] != null )
					setDamage( unitMgr.uu[ targetUnitCode ][ targetUnitIndex ].att );
			}
		}
	}

	private void playAttackSound() {
		if ( soundId != -123 ) {
			switch ( unitCode ) {
				case 50:
				case 51:
					// 볼륨 설정
					HSoundManager.getInstance().SoundPlay( soundId, 0.6f );
					break;
				default:
					HSoundManager.getInstance().SoundPlay( soundId, 1.0f );
					break;
			}
		}
	}

	public void releaseDogFighter() {
		dogFighterCnt = 0;
		motionIndex = 0;
		animationIndex = 0;
		setState( 1 );
		// After the grab ends, the unit moves 15px right and returns to state 1.
		posX += 15;
		unitMgr.setExtAni( extAniIndex, 0, 0, 0, 0, true, false );
	}

	@Override
	public int getHp() {
		return hp;
	}
	public int getWidth() {
		return imgWidth;
	}
	public int getHeight() {
		return imgHeight;
	}

}
