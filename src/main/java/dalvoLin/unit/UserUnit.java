/*
 * A combat unit that walks right along one lane and fights units held in unitMgr.eu. The
 * constructor scales its stats by curTurnDst and precomputes time windows for its attack frames.
 * Each tick, move() first runs the target check that matches unitCode, and only walks when that
 * check returns false. Every check shares attCoolTime as a countdown: a target pick sets it to
 * attSpeed, each later tick subtracts 86, and the precomputed windows decide which frame shows and
 * when attack() or heal() fires. Damage goes through setDamage into death(), which spreads removal
 * over several calls and reports each state change to unitMgr.
 */
package dalvoLin.unit;

import com.quabevex.media.HSoundManager;
import com.quabevex.platform.android.Global;

import java.util.Random;

public class UserUnit extends BaseUnit {
	/**
	 * Set by checkAttackForTurtle when its first wind-up frame shows, and cleared when the target
	 * is gone; while true and the state is not 2, setDamage plays the attack sound for unitCode 9.
	 */
	boolean isBurrow;
	int scanIndex;
	int candidateUnitCode;
	int candidateUnitIndex;
	int targetUnitCode = 0;
	int targetUnitIndex = 0;
	/**
	 * Counts calls to death() while dying; the call made when it already equals 3 removes the
	 * unit.
	 */
	int deathCnt = 0;

	/**
	 * Rerolled to 0..32 on the first attack frame in checkAttack.
	 */
	int mentIndex = 50;
	int price;
	int buildCoolTime;
	int maxHp;
	/**
	 * Slot returned by unitMgr.getExtOutAniBlankIndex, taken only for unitCode 8 and 10, and
	 * passed back in every setExtOutAni call.
	 */
	int extAniIndex ;
	int animFrame ;
	/**
	 * Number of lane slots a check scans; each check method sets it again before scanning.
	 */
	int scanLimit;

	//sound
	int soundId;
	
	/**
	 * curTurnDst is the level: base stats grow by (curTurnDst-1) upgrade steps, so a value of 1
	 * keeps the Property values.
	 */
	public UserUnit(Property property, int curTurnDst, int guGroupIndex) {
		super(property, guGroupIndex);

		price = property.price;
		buildCoolTime = property.buildCoolTime;
		
		unitState 		= 1;
		attCoolTime 	= 0;
		movCoolCnt 		= 0;
		imageMovCnt 	= 0;
		posX = 10;
		
		hp		+= (curTurnDst-1)*hpUpgradeValue; 
		att		+= (curTurnDst-1)*attUpgradeValue;
		def		+= (curTurnDst-1)*defUpgradeValue;
		attRange += (curTurnDst-1)*attRangeUpgradeValue;
		// Taken after scaling, so heals cap at the scaled value and getHpPercent divides by it.
		maxHp	= hp;
		
		// unitCode 9 gets +1 mov at turns 4 and 5 and +2 at turn 6. Other units below turn 5 get
		// (int)(turn/2) steps only once turn/2 exceeds 1: turn 2 gets none, turn 3 gets 1, turn 4
		// gets 2. Turn 5 and above always gets 3 steps.
		if(unitCode == 9)
        {
            switch(curTurnDst)
            {
            case 4: // '\004'
            case 5: // '\005'
                mov++;
                break;

            case 6: // '\006'
                mov += 2;
                break;
            }
        }else if(curTurnDst < 5)
        {
            if (curTurnDst / 2D > 1.0D)
                mov += (int)(curTurnDst / 2D) * movUpgradeValue;
        } else
        {
            mov += 3 * movUpgradeValue;
        }

		if(unitCode==8||unitCode==10)extAniIndex =unitMgr.getExtOutAniBlankIndex();
		
		level = curTurnDst;
		runCount = 3;

		// attack animation time window per frame
		for(animFrame = 0; animFrame<imageAttTotalCnt+1; animFrame++)
		{
			// Frame n's window is centred on attSpeed/(1+0.2n) and is 86 wide, the same as the
			// per-tick countdown, so a falling attCoolTime lands in each window about once. With
			// attSpeed 1000, frame 0 is 957..1043 and frame 1 is 790..876. The extra row at
			// imageAttTotalCnt serves the checks that loop one frame further.
			attAniTime[animFrame][0] = (int) (attSpeed/(1+0.2*animFrame) - 43.0);
			attAniTime[animFrame][1] = (int) (attSpeed/(1+0.2*animFrame) + 43.0);
		}
		// Window around attSpeed/2; while attCoolTime sits inside it, the checks show the move
		// pose instead of attack frames. With attSpeed 1000 it is 457..543.
		attAniEndTime[0] = (int) (attSpeed/2.0 - 43.0);
		attAniEndTime[1] = (int) (attSpeed/2.0 + 43.0);
		
		if(property.sndFileName != null)
		{
			soundId = HSoundManager.getInstance().SoundLoad(property.sndFileName);
		}else{
			// -123 marks a unit with no sound; playAttackSound tests for it.
			soundId = -123;
		}
		
	}

	@Override
	public void move() {
		// Only state 1 acts. A check returning true means the unit is busy fighting, so it skips
		// walking that tick. attType 9 skips the checks unless unitType is 2.
		if(unitState == 1)
		{
			if(attType != 9||unitType == 2){
				switch(unitCode){
				case 4:
					if(true==checkAttackForSuicide()){
						return;
					}
					break;
					
				case 8:
					if(true==checkAttackForPriest()){
						return;
					}
					break;
					
				case 9:
					if(true==checkAttackForTurtle()){
						return;
					}
					break;	
					
				case 10:
					if(true==checkAttackForDiablo()){
						return;
					}
					break;
							
				default:
					if(true==checkAttack()){
						return;
					}
					break;
				}
			}
			
			// Reaching x 1430 starts the death sequence.
			if(posX>=1430){
				death();
				return;
			}
			
			if(movType == 3)
			{
				return;
			}else{
				movCoolCnt++;
			}
			
			// On the movCoolTime tick the walk frame advances. movType 1 steps only on these
			// ticks, while other types also step on every tick in between.
			if(movCoolCnt == movCoolTime){
				movCoolCnt = 0;
				addImageCnt();
				motionIndex = 0;
				animationIndex = imageMovCnt;

				posX += mov;
				
			}else if(movType != 1){
				posX += mov;
			}
			
		}else if(unitState==4||unitState == 0){
			// Dying (4) and removed (0) states call death() each tick, which advances deathCnt
			// through the death frames.
			death();
		}
	
	}

	@Override
	public void attack() {
		
		// attType 1 and 7 damage the stored eu target directly if it is not in state 0 and hp >=
		// 0. Type 5 fires a bullet at the target's code and index, and type 6 fires one at its
		// current posX. Both bullets start at this unit's right edge.
		switch(attType){
			case 1:
				if(unitMgr.eu[targetUnitCode][targetUnitIndex] != null) 
	            {
	                int eUnitState = unitMgr.eu[targetUnitCode][targetUnitIndex].unitState;
	                if(eUnitState !=0 
	                		&& unitMgr.eu[targetUnitCode][targetUnitIndex].hp >= 0){
	                	unitMgr.eu[targetUnitCode][targetUnitIndex].setDamage(att);
	                }
	            }
				break;
				
			case 5:
				unitMgr.buildBullet(
						getBulletCode(unitCode), 
						att, 
						posX + imgWidth, locY, 
						targetUnitCode,targetUnitIndex, 
						true);
				
				break;
			case 6:
				if(unitMgr.eu[targetUnitCode][targetUnitIndex] != null) 
	            {
	                unitMgr.buildBullet(
	                		getBulletCode(unitCode), 
	                		att, 
	                		posX + imgWidth, locY, 
	    					unitMgr.eu[targetUnitCode][targetUnitIndex].posX,
	    					true);
	            }
				break;
			case 7:
				if(unitMgr.eu[targetUnitCode][targetUnitIndex] != null 
					&&
					unitMgr.eu[targetUnitCode][targetUnitIndex].unitState != 0
					&&
					unitMgr.eu[targetUnitCode][targetUnitIndex].hp >= 0){
					unitMgr.eu[targetUnitCode][targetUnitIndex].setDamage(att);
				}
				break;
				
		}
		
	}
	
	/**
	 * targetUnitCode is a 1-based unitCode, hence the -1 row. Only a target that is not in state 0
	 * and has 0 < hp < maxHp is healed, by att, capped at maxHp: hp 90, maxHp 100, att 25 gives
	 * 100.
	 */
	public void heal(int actorUu,int targetUnitCode,int targetUnitIndex){
		int targethp = unitMgr.uu[targetUnitCode-1][targetUnitIndex].hp;
        if(unitMgr.uu[targetUnitCode-1][targetUnitIndex].unitState != 0
        		&&
        		targethp > 0
        		&&
        		targethp < unitMgr.uu[targetUnitCode-1][targetUnitIndex].maxHp){        	
        	if((targethp+att) > unitMgr.uu[targetUnitCode-1][targetUnitIndex].maxHp){
        		unitMgr.uu[targetUnitCode-1][targetUnitIndex].hp = unitMgr.uu[targetUnitCode-1][targetUnitIndex].maxHp;
        		
        	}else{
        		unitMgr.uu[targetUnitCode-1][targetUnitIndex].hp += att;
        	}
        }
	}

	/**
	 * Same capped heal applied to this unit by healValue.
	 */
	public void heal(int healValue){
		int targethp = getHp();
        if(unitState != 0
        		&&
        		targethp > 0
        		&&
        		targethp < maxHp)
        {      	
        	if((targethp+healValue) > maxHp){
        		hp = maxHp;
        		
        	}else{
        		hp += healValue;
        	}
        }
	}
	
	public void stoneShiled(int sheiledValue){
        if(unitState != 0){
        	// Replaces def outright rather than adding to it.
        	def = sheiledValue;
        }
	}
	
	@Override
	public void  birth( ){
	}
	
	@Override
	public void death(){
		// The first three calls set state 4 and show death frames 1..3; the fourth clears state to
		// 0 and reports to unitMgr. unitCode 1 is reported on its first call.
		if(deathCnt == 3)
		{
			if(unitCode == 8)
				unitMgr.setExtOutAni(extAniIndex,0,0,0,0,false,locY,false);
			
	        super.death();
	        animationIndex = 0;
	        setState(0);
	        
	        // unitCode-1 converts the code to its uu row.
	        unitMgr.deathUserUnit(unitCode-1,uIndex,locY,guInfoIndex);	               
	    }else
		{
	    	setState(4);
			deathCnt++;
	        motionIndex = 2;
			animationIndex = deathCnt;
			
			// Releases a code-6 target that is in state 3 when this unit starts dying.
			if(unitCode != 8 && targetUnitCode == 6
					&& unitMgr.eu[targetUnitCode][targetUnitIndex] != null
					&& unitMgr.eu[targetUnitCode][targetUnitIndex].unitState == 3)
			{
				unitMgr.eu[targetUnitCode][targetUnitIndex].releaseDogFighter();
			}
			
			if(unitCode == 1)
			{
				setState(0);
				unitMgr.deathUserUnit(unitCode-1,uIndex,locY,guInfoIndex);
			}
		}
	}



	public String getName(){
		return name;
	}
	
	public String getDesc(){
		return description;
	}
	
	public int getPrice(){
		return price;
	}
	
	@Override
	public int getHp(){
		return hp;
	}

	public int getAtt(){
		return att;
	}
	public int getDef(){
		return def;
	}

	public int getMov(){
		return mov;
	}
	
	public int getCoolTimeTotal(){
		return buildCoolTime;
	}

	public int getMaxHp(){
		return maxHp;
	}
	
	public int getHpPercent(){
		// Integer percent: hp 45, maxHp 120 gives 37. maxHp must not be 0, or the division throws
		// ArithmeticException.
		int gage =  hp*100/maxHp;
		
		return gage;
	}
	
	public void setLocation(int curLeftLocY){
		locY = curLeftLocY;
		// Bottom-aligns the image on a lane row 88 pixels tall, whose bottom is at 190; lane 2
		// with imgHeight 60 gives 306. Per-code nudges follow.
		posY = 190-(imgHeight)+(curLeftLocY*88);
		
		switch(unitCode){
			case 1:
				posY += 10;
				break;
			case 2:
				posY += 8;
				break;
			case 5:
				posY += 9;
				break;
			case 6:
			case 7:
				posY += 2;
				break;
			case 8:
				posY += 3;
				break;
			case 10:
				posY += 5;
				break;
			case 11:
				posY += 6;
				break;
			case 12:
				posY += 5;
				break;
			case 13:
				posY += 8;
				break;
		}
	}
	
	@Override
	public void setState(int state){
		// Acts only on an actual change. A nonzero state updates this unit's entry in unitMgr's
		// info table, and state 0 removes that entry.
		if(unitState != state){
			unitState = state;

			if(state != 0)
				unitMgr.setStateGuInfo(2,locY,guInfoIndex,state);
			else
				unitMgr.removeGuInfo(2,locY,guInfoIndex);
		}
	}
	
	@Override
	public void setDamage(int invadeDamage) {
		
		// At least 1 damage per hit: 30 against def 10 removes 20, and 11 against def 10 removes
		// 1.
		if(invadeDamage-def > 1){
			hp -= (invadeDamage-def); 
		}else{
			hp--;
		}
		
		if(unitCode == 1)
		{
			// unitCode 1 maps its hp into portalState for its lane: 1 above 350 and up to 800, 2
			// above 0 and up to 350, 3 at 0 or below. Each hit also vibrates for 100 ms.
			if(hp <= 800 && hp > 350)
			{
				unitMgr.portalState[locY] = 1;
			}else if(hp <= 350 && hp > 0)
			{
				unitMgr.portalState[locY] = 2;
			}else if(hp <= 0)
			{
				unitMgr.portalState[locY] = 3;
			}			
			Global.gActivity.vibrate(100L);
		}else if(unitCode == 9)
		{
			if(isBurrow == true && unitState != 2)
			{
				playAttackSound();
			}
		}
		if(hp <= 0){
			death();
		}
	}
	
	public void setDamageforTurtle(int invadeDamage,int invadeUnitcode) {
		
		// Same damage formula, without the portal or sound side effects.
		if(invadeDamage-def > 1){
			hp -= (invadeDamage-def); 
		}else{
			hp--;
		}
		
		if(hp <= 0){
			death();
		}
	}
	
	
	/** Mover **/
	public boolean checkAttack(){
		// Returns false only when the countdown has run out and no target is picked, letting
		// move() walk. Trace with attSpeed 1000 and 3 frames: a pick sets 1000, then ticks at 1000
		// show frame 0, 914 shows nothing, 828 shows frame 1, 742 hits frame 2 and attack() fires,
		// 484 shows the move pose, and after -32 the next tick scans again.
		targetList = unitMgr.gqt.eulist[locY];
		targetInfo = unitMgr.gqt.euCode_uIndex[locY];
		
		if(attCoolTime <= 0)
		{
			// Slots 1..6 are tried before slot 0.
			for(int i=1; i<7; i++)
			{
				if(selectTarget(i))
					return true;
			}
			
			if(selectTarget(0))
				return true;
		}else if(attCoolTime < attAniEndTime[0] || attCoolTime > attAniEndTime[1]){
			for(int i=0; i<imageAttTotalCnt; i++)
			{
				if(attCoolTime >= (attAniTime[i][0]) && attCoolTime <= (attAniTime[i][1]))
				{
					if(i == imageAttTotalCnt-1)
					{
						if(unitCode != 13)
							playAttackSound();
						
						attack();
						break;
					}else{
						if(i == 0)
						{
							mentIndex = new Random().nextInt(33);
							if(unitCode == 13)
								playAttackSound();
						}
						
						motionIndex = 1;// attack
						animationIndex = i;
					}
				}
			}
			// 86 per tick matches the window width set in the constructor.
			attCoolTime = (attCoolTime - 86);
			
			return true;
			
		}else{ // 일반 공격시
			motionIndex = 0; // Move
			animationIndex = 0;
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}

		return false;
	}
	
    private void playAttackSound(){
		if(soundId != -123){
			HSoundManager.getInstance().SoundPlay(soundId, 1f);
		}
	}
    
	private boolean selectTarget(int i){
        // 2000 marks an empty slot. A target must be ahead of posX and within
        // getSearchUnitInsight.
        if(targetList[i] != 2000
        		&&
        		targetList[i] <= getSearchUnitInsight()
        		&&
        		targetList[i] > posX){
			
		    // Stored before the state check, so a rejected candidate remains the stored target.
		    targetUnitCode = targetInfo[i][0];
			targetUnitIndex = targetInfo[i][1];
			
        	if(unitMgr.eu[targetUnitCode][targetUnitIndex] != null)
            {
				if(unitMgr.eu[targetUnitCode][targetUnitIndex].getUnitState() == 1)
                {
				    // Only a target in state 1 starts the countdown.
				    attCoolTime = attSpeed;
				}else{
					return false;
				}
            }else{
            	return false;
            }
		}else{
			return false;
		}
		
        return true;
	}
	
	/** Mover : Diablo **/
	public boolean checkAttackForDiablo(){
		targetList = unitMgr.gqt.eulist[locY];
		targetInfo = unitMgr.gqt.euCode_uIndex[locY];
		
		if(attCoolTime <= 0){
			for(int i=1; i<7; i++)
			{
				if(selectTarget(i))
					return true;
			}
			
			if(selectTarget(0))
				return true;
		}else if(attCoolTime < attAniEndTime[0] || attCoolTime > attAniEndTime[1]){
			for(int i=0; i<imageAttTotalCnt+1; i++)
			{
				if(attCoolTime >= attAniTime[i][0] && attCoolTime <= attAniTime[i][1]){ 
					// On the extra final frame, every filled slot among the first five within a
					// wider reach (insight+60, down to posX-20) takes a hit.
					if(i == imageAttTotalCnt){
						scanLimit = 5;
						for(int k=0; k<scanLimit; k++){
							if(targetList[k] != 2000 
				        		&& 
				        		targetList[k] <= getSearchUnitInsight() + 60 
				        		&& 
				        		targetList[k] > posX - 20){
								
								targetUnitCode = targetInfo[k][0];
								targetUnitIndex = targetInfo[k][1];
				        	
				        		attack();
							}
						}
						
						// Tests only the last target stored by the loop.
						if(unitMgr.eu[targetUnitCode][targetUnitIndex] == null){
							motionIndex = 0;
							animationIndex = 0;
						}

						break;
					}else{
						if(i == 0)
						{
							playAttackSound();
						}
						
						motionIndex = 1;// attack
						animationIndex = i;
					}
				
				}
			}
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}else{ // 일반 공격시
			motionIndex = 0; // Move
			animationIndex = 0;
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}
		return false;
	}
	/** Mover : Suicide **/
	public boolean checkAttackForSuicide(){
		targetList = unitMgr.gqt.eulist[locY];
		targetInfo = unitMgr.gqt.euCode_uIndex[locY];
		
		if(attCoolTime <= 0){
			scanLimit = 7;
			for(int i=0; i<scanLimit; i++)
			{
				if(targetList[i] != 2000 && targetList[i] <= getSearchUnitInsight() && targetList[i] > posX)
				{
					// The first in-range slot decides: if castleState for the lane is 3, the unit
					// gives up and walks.
					if(unitMgr.castleState[locY] != 3)
					{
						targetUnitCode = targetInfo[i][0];
						targetUnitIndex = targetInfo[i][1];

					    attCoolTime = attSpeed;
					    playAttackSound();
						return true;
					}else{
						return false;
					}
				}		
			}
		}else if(attCoolTime < attAniEndTime[0] || attCoolTime > attAniEndTime[1]){
			for(int i=0; i<imageAttTotalCnt; i++)
			{
				if(attCoolTime >= attAniTime[i][0] && attCoolTime <= attAniTime[i][1]){
					if(i == imageAttTotalCnt-1){
						scanLimit = 5;
						for(int k=0; k<scanLimit; k++){
							if(targetList[k] != 2000 
				        		&& 
				        		targetList[k] <= getSearchUnitInsight() + 20
				        		&& 
				        		targetList[k] > posX - 20){
								
				        		targetUnitCode = targetInfo[k][0];
				        		targetUnitIndex = targetInfo[k][1];
				        	
				        		attack();
							}
						}

						break;
					}else{
						motionIndex = 1;// attack
						animationIndex = i;
					}
				}
			}
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}else{ // 일반 공격시
			motionIndex = 0; // Move
			animationIndex = 0;
			attCoolTime = (attCoolTime - 86);
			
			// attType 7 dies once the strike is over, so it attacks a single time.
			if(attType == 7){				
				death();
			}
			return true;
		}
	
		return false;
	}

	/** Mover : Turtle **/
	public boolean checkAttackForTurtle(){
		targetList = unitMgr.gqt.eulist[locY];
		targetInfo = unitMgr.gqt.euCode_uIndex[locY];
		
		if(attCoolTime <= 0){
			scanLimit = 7;
			for(int i=0; i<scanLimit; i++)
			{
				if(targetList[i] != 2000 && targetList[i] <= getSearchUnitInsight() && targetList[i] > posX)
				{
				    targetUnitCode = targetInfo[i][0];
					targetUnitIndex = targetInfo[i][1];
					// Unlike the suicide check, the target is stored even when the castle state
					// blocks the attack.
					if(unitMgr.castleState[locY] != 3)
					{    
					    attCoolTime = attSpeed;
						return true;
					}else{
						return false;
					}
				}
			}
			
		}else if(attCoolTime < attAniEndTime[0] || attCoolTime > attAniEndTime[1]){
			for(int i=0; i<imageAttTotalCnt+1; i++)
			{
				if(attCoolTime >= attAniTime[i][0] && attCoolTime <= attAniTime[i][1]){
					// Strikes only if the stored target still exists; otherwise it leaves burrow.
					if(i == imageAttTotalCnt) // attack
					{
						//counter measure
						if(unitMgr.eu[targetUnitCode][targetUnitIndex] != null){
							attack();
						}else{
							motionIndex = 1;// Move
							animationIndex = 0;
							isBurrow = false;
						}
						
						break;
					}else{// move
						if(isBurrow == false)
						{
							motionIndex = 0;// burrow
							animationIndex = i;
							isBurrow = true;
						}else{
							animationIndex = i; //move
						}
					}
				}
			}
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}else{ // 일반 공격시
			// Inside the end window the pose cycles frames 0..3.
			motionIndex = 1;
			if(animationIndex < 3)
				animationIndex++;
			else
				animationIndex = 0;
			
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}
		return false;
		
	}
	
	/** Mover : Priest **/
	public boolean checkAttackForPriest(){
		int locUUcnt = 0;
		
		if(attCoolTime <= 0){ // find the safe unit.	
			scanLimit = 15;
			for(int i=0; i<scanLimit; i++){
				// Scans up to 15 info entries for this lane. A candidate must be in state 1, not
				// unitCode 1, not this unit, ahead within reach, and below maxHp.
				if(unitMgr.guUserInfo[locY][i][2] > 0){
					candidateUnitCode = unitMgr.guUserInfo[locY][i][0]-1; 
					candidateUnitIndex = unitMgr.guUserInfo[locY][i][1];
				
					if(unitMgr.uu[candidateUnitCode][candidateUnitIndex] != null 
							&& unitMgr.uu[candidateUnitCode][candidateUnitIndex].getUnitState() == 1
							&& unitMgr.uu[candidateUnitCode][candidateUnitIndex].unitCode != 1	
							&& !unitMgr.uu[candidateUnitCode][candidateUnitIndex].equals(this)){
						
						if(unitMgr.uu[candidateUnitCode][candidateUnitIndex].posX <= getSearchUnitInsight() 
				        		&& 
				        		unitMgr.uu[candidateUnitCode][candidateUnitIndex].posX >= posX
				        		&&
				        		unitMgr.uu[candidateUnitCode][candidateUnitIndex].getHp() < unitMgr.uu[candidateUnitCode][candidateUnitIndex].getMaxHp())
						{
							targetUnitCode = candidateUnitCode;
							targetUnitIndex = candidateUnitIndex;
					        attCoolTime = attSpeed;
							return true;
						}
						if(unitMgr.uu[candidateUnitCode][candidateUnitIndex].posX > posX+imgWidth){
							locUUcnt++;
						}
					}
				}
			}
			
			// With no ally ahead past this unit's width and the enemy castle not broken, it
			// returns true and holds position; otherwise it walks.
			if(0 == locUUcnt && false == unitMgr.enermyCastleBroken[locY])
			{
				return true;
			}else{
				return false;
			}
			
		}else if(attCoolTime < attAniEndTime[0] || attCoolTime > attAniEndTime[1]){
			for(int i=0; i<imageAttTotalCnt+1; i++)
			{
				if(attCoolTime >= attAniTime[i][0] && attCoolTime <= attAniTime[i][1]){
					if(i == imageAttTotalCnt){
						if(unitMgr.uu[targetUnitCode][targetUnitIndex] != null 
								&&
								unitMgr.uu[targetUnitCode][targetUnitIndex].unitCode != 1	)
						{
							// heal() expects a 1-based code, so this passes the target's unitCode
							// rather than the stored 0-based row.
							heal(uIndex,unitMgr.uu[targetUnitCode][targetUnitIndex].unitCode,targetUnitIndex);
						}else{
							motionIndex = 0;
							animationIndex = 0;
							
							unitMgr.setExtOutAni(extAniIndex,0,0,0,0,true,locY,false);
						}
						
						break;
					}else{
						if(i == 0)
						{
							playAttackSound();
						}
						
						motionIndex = 1;// attack
						animationIndex = i;
						
						if(unitMgr.uu[targetUnitCode][targetUnitIndex] != null 
								&&
								unitMgr.uu[targetUnitCode][targetUnitIndex].unitState != 0)
						{
							// Places the extra animation on the target for frame i; otherwise it
							// hides it.
							unitMgr.setExtOutAni(extAniIndex,1,i,unitMgr.uu[targetUnitCode][targetUnitIndex].getPosX(),unitMgr.uu[targetUnitCode][targetUnitIndex].getPosY(),true,locY,true);
						}else{
							unitMgr.setExtOutAni(extAniIndex,0,0,0,0,true,locY,false);
						}
					}
				}
			}
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}else{ // 일반 공격시
			motionIndex = 0; // Move
			animationIndex = 0;
			
			unitMgr.setExtOutAni(extAniIndex,0,0,0,0,true,locY,false);
			
			attCoolTime = (attCoolTime - 86);
			
			return true;
		}		

	}

	public int getSearchUnitInsight(){
		// Reach is the right edge plus attRange minus 20: posX 100, imgWidth 50, attRange 40 gives
		// 170.
		return posX +imgWidth+attRange-20;
	}

	public int getUnitState(){
		return unitState;
	}

	public int getPointY() {
		return posY;
	}

	public int getWidth() {
		return imgWidth;
	}

	public int getHeight() {
		return imgHeight;
	}
	public boolean getIsCashUnit(){
		return isCashUnit;
	}
	
}
