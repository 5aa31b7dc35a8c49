/*
 * Wraps a native body-composition routine in one object whose public fields carry its inputs and
 * results, and runs it once from a command-line driver. Initializing the class loads the native
 * library, after which getSDKVersion and getBodyComposition can be called on an instance. main
 * sets the demographic and encoded impedance fields, calls getBodyComposition, and maps the
 * returned int to a BhErrorType by ordinal. It then prints an echo of the inputs and, depending on
 * that status, either the full set of result fields or only the field tied to the reported status.
 * The fields are set before the native call and read only after it returns.
 */
package com.zenretor.bh2BodyComposition;

/**
 * Holds every input and output of one calculation as a public mutable field with no
 * synchronization, so one instance serves one calculation at a time; a reused instance keeps its
 * earlier values in every field that nothing overwrites.
 */
public class BhBody270
{
    /**
     * Runs once when the class is initialized, which here happens before main starts because main
     * is declared in this class; System.loadLibrary maps the bare name to a platform file (for
     * example libbh2BodyComposition.so on Linux) and throws UnsatisfiedLinkError if it cannot be
     * found, leaving both native methods unusable.
     */
    static
    {
        System.loadLibrary("bh2BodyComposition");
    }
    /**
     * Implemented in the loaded library and takes no arguments, so as an instance native method
     * its only Java-side input is the receiving object; main sets the input fields beforehand,
     * uses the int result as an index into BhErrorType.values(), and reads the result fields only
     * when that index maps to NONE.
     */
    public native int getBodyComposition( );
    /**
     * Also native, so the static initializer has always run before it can be called, since calling
     * it needs an instance and creating one initializes the class; main calls it before setting
     * any input and prints its result as the first report line.
     */
    public native String getSDKVersion();

	public String secret;
	public String version;

	/**Input item
	 *
	 */
	public int bhProduct ;
	public boolean bhIsHome;
	public boolean bhIsEnhancedRepeat;
	public float bhTrimming;
	public double bhSmoothlyK ;
	/**
	 * Demographic inputs in the units their names carry; bhSex holds an enum ordinal rather than a
	 * BhSex value, as the assignment in main shows.
	 */
	public int bhAge;
	public float bhHeightCm;
	public float bhWeightKg;
	public int bhSex;

	/**
	 * Current encoded impedance inputs, one per segment at each of the two frequencies in the
	 * names, in the order right arm, left arm, trunk, right leg, left leg; they are long because
	 * the sample values in main exceed Integer.MAX_VALUE, and main passes them through without
	 * reading them back.
	 */
	public long bhZ20KhzRightArmEnCode ;
	public long bhZ20KhzLeftArmEnCode ;
	public long bhZ20KhzTrunkEnCode ;
	public long bhZ20KhzRightLegEnCode ;
	public long bhZ20KhzLeftLegEnCode ;
	public long bhZ100KhzRightArmEnCode ;
	public long bhZ100KhzLeftArmEnCode ;
	public long bhZ100KhzTrunkEnCode ;
	public long bhZ100KhzRightLegEnCode ;
	public long bhZ100KhzLeftLegEnCode ;

	/**
	 * Mirrors the ten fields above one for one, in the same segment and frequency order; main
	 * fills this set with a second group of encoded values alongside the current ones.
	 */
	public long bhZ20KhzRightArmEnCodeLast ;
	public long bhZ20KhzLeftArmEnCodeLast ;
	public long bhZ20KhzTrunkEnCodeLast ;
	public long bhZ20KhzRightLegEnCodeLast ;
	public long bhZ20KhzLeftLegEnCodeLast ;
	public long bhZ100KhzRightArmEnCodeLast ;
	public long bhZ100KhzLeftArmEnCodeLast ;
	public long bhZ100KhzTrunkEnCodeLast ;
	public long bhZ100KhzRightLegEnCodeLast ;
	public long bhZ100KhzLeftLegEnCodeLast ;

	/**Output item
	 */
	public long bhZ20KhzRightArmEnCodeNew ;
	public long bhZ20KhzLeftArmEnCodeNew ;
	public long bhZ20KhzTrunkEnCodeNew ;
	public long bhZ20KhzRightLegEnCodeNew ;
	public long bhZ20KhzLeftLegEnCodeNew ;
	public long bhZ100KhzRightArmEnCodeNew ;
	public long bhZ100KhzLeftArmEnCodeNew ;
	public long bhZ100KhzTrunkEnCodeNew ;
	public long bhZ100KhzRightLegEnCodeNew ;
	public long bhZ100KhzLeftLegEnCodeNew ;

	/**
	 * Decoded float counterparts of the encoded fields; main reads them only after
	 * getBodyComposition returns, printing all three sets (current, Last, New) in the NONE branch
	 * and one segment's 20 kHz and 100 kHz pair in each IMPEDANCE_* branch.
	 */
	public float bhZ20KhzRightArmDeCode ;
	public float bhZ20KhzLeftArmDeCode ;
	public float bhZ20KhzTrunkDeCode ;
	public float bhZ20KhzRightLegDeCode ;
	public float bhZ20KhzLeftLegDeCode ;
	public float bhZ100KhzRightArmDeCode ;
	public float bhZ100KhzLeftArmDeCode ;
	public float bhZ100KhzTrunkDeCode ;
	public float bhZ100KhzRightLegDeCode ;
	public float bhZ100KhzLeftLegDeCode ;

	public float bhZ20KhzRightArmDeCodeLast ;
	public float bhZ20KhzLeftArmDeCodeLast ;
	public float bhZ20KhzTrunkDeCodeLast ;
	public float bhZ20KhzRightLegDeCodeLast ;
	public float bhZ20KhzLeftLegDeCodeLast ;
	public float bhZ100KhzRightArmDeCodeLast ;
	public float bhZ100KhzLeftArmDeCodeLast ;
	public float bhZ100KhzTrunkDeCodeLast ;
	public float bhZ100KhzRightLegDeCodeLast ;
	public float bhZ100KhzLeftLegDeCodeLast ;

	public float bhZ20KhzRightArmDeCodeNew ;
	public float bhZ20KhzLeftArmDeCodeNew ;
	public float bhZ20KhzTrunkDeCodeNew ;
	public float bhZ20KhzRightLegDeCodeNew ;
	public float bhZ20KhzLeftLegDeCodeNew ;
	public float bhZ100KhzRightArmDeCodeNew ;
	public float bhZ100KhzLeftArmDeCodeNew ;
	public float bhZ100KhzTrunkDeCodeNew ;
	public float bhZ100KhzRightLegDeCodeNew ;
	public float bhZ100KhzLeftLegDeCodeNew ;

	/**
	 * Bounds paired as ListMin and ListMax; in the NONE branch main appends each pair right after
	 * its measured value, for example bhWaterKg followed by bhWaterKgListMin and bhWaterKgListMax.
	 */
	public float bhWeightKgListMin ;
	public float bhWeightKgListMax ;
	public float bhBodyFatKgListMin ;
	public float bhBodyFatKgListMax ;
	public float bhBodyFatRateListMin ;
	public float bhBodyFatRateListMax ;
	public float bhWaterKgListMin ;
	public float bhWaterKgListMax ;
	public float bhProteinKgListMin ;
	public float bhProteinKgListMax ;
	public float bhMineralKgListMin ;
	public float bhMineralKgListMax ;
	public float bhBodyFatFreeMassKgListMin ;
	public float bhBodyFatFreeMassKgListMax ;
	public float bhMuscleKgListMin ;
	public float bhMuscleKgListMax ;
	public float bhBoneKgListMin ;
	public float bhBoneKgListMax ;
	public float bhSkeletalMuscleKgListMin ;
	public float bhSkeletalMuscleKgListMax ;
	public float bhSkeletalMuscleRateListMin ;
	public float bhSkeletalMuscleRateListMax ;
	public float bhWaterICWKgListMin ;
	public float bhWaterICWKgListMax ;
	public float bhCellMassKgListMin ;
	public float bhCellMassKgListMax ;
	public float bhWaterECWKgListMin ;
	public float bhWaterECWKgListMax ;
	public float bhWaterRateListMin ;
	public float bhWaterRateListMax ;
	public float bhProteinRateListMin ;
	public float bhProteinRateListMax ;
	public float bhMuscleRateListMin ;
	public float bhMuscleRateListMax ;
	public float bhSmiListMin ;
	public float bhWHRListMin ;
	public float bhWHRListMax ;
	public float bhVFALListMin ;
	public float bhVFALListMax ;
	public float bhObesityListMin ;
	public float bhObesityListMax ;
	public float bhBMIListMin ;
	public float bhBMIListMax ;
	public float bhBodyFatSubCutKgListMin ;
	public float bhBodyFatSubCutKgListMax ;
	public float bhBodyFatSubCutRateListMin ;
	public float bhBodyFatSubCutRateListMax ;
	public float bhBMRListMin ;
	public float bhBMRListMax ;


	/**
	 * Scalar results, mostly floats in the units the names carry; the per-segment groups below
	 * follow the same right arm, left arm, trunk, right leg, left leg order as the impedance
	 * fields.
	 */
	public float bhBodyFatKg ;
	public float bhBodyFatRate ;
	public float bhWaterKg ;
	public float bhProteinKg ;
	public float bhMineralKg ;
	public float bhBodyFatFreeMassKg ;
	public float bhMuscleKg ;
	public float bhBoneKg ;
	public float bhSkeletalMuscleKg ;
	public float bhSkeletalMuscleRate ;
	public float bhWaterICWKg ;
	public float bhCellMassKg ;
	public float bhWaterECWKg ;
	public float bhWaterRate ;
	public float bhProteinRate ;
	public float bhMuscleRate ;
	public float bhBodyFatKgRightArm ;
	public float bhBodyFatKgLeftArm ;
	public float bhBodyFatKgTrunk ;
	public float bhBodyFatKgRightLeg ;
	public float bhBodyFatKgLeftLeg ;
	public float bhBodyFatRateRightArm ;
	public float bhBodyFatRateLeftArm ;
	public float bhBodyFatRateTrunk ;
	public float bhBodyFatRateRightLeg ;
	public float bhBodyFatRateLeftLeg ;
	/**
	 * Integer levels, one per segment; main prints each of these on its own line in the NONE
	 * branch.
	 */
	public int bhRightArmFatLevel ;
	public int bhLeftArmFatLevel ;
	public int bhTrunkFatLevel ;
	public int bhRightLegFatLevel ;
	public int bhLeftLegFatLevel ;
	public float bhMuscleKgRightArm ;
	public float bhMuscleKgLeftArm ;
	public float bhMuscleKgTrunk ;
	public float bhMuscleKgRightLeg ;
	public float bhMuscleKgLeftLeg ;
	public float bhMuscleRateRightArm ;
	public float bhMuscleRateLeftArm ;
	public float bhMuscleRateTrunk ;
	public float bhMuscleRateRightLeg ;
	public float bhMuscleRateLeftLeg ;
	public int bhRightArmMuscleLevel ;
	public int bhLeftArmMuscleLevel ;
	public int bhTrunkMuscleLevel ;
	public int bhRightLegMuscleLevel ;
	public int bhLeftLegMuscleLevel ;
	public int bhBalanceArmsLevel ;
	public int bhBalanceLegsLevel ;
	public int bhBalanceArmLegLevel ;
	public int bhBalanceFatArmsLevel ;
	public int bhBalanceFatLegsLevel ;
	public int bhBalanceFatArmLegLevel ;
	public int bhBodyScore ;
	public float bhIdealWeightKg ;
	public float bhTargetWeight ;
	public float bhWeightKgCon ;
	public float bhMuscleKgCon ;
	public float bhBodyFatKgCon ;
	public float bhSmi ;
	public float bhWHR ;
	public int bhVFAL ;
	public float bhObesity ;
	public float bhBMI ;
	public int bhDCI ;
	public float bhBodyFatSubCutRate ;
	public float bhBodyFatSubCutKg ;
	public int bhBMR ;

	/**
	 * Whole-body integer classifications; the NONE branch prints bhBodyType, bhBodyAge,
	 * bhBmiObesityLevel and bhSmiLevel, each followed by a newline.
	 */
	public int bhBodyType ;
	public int bhBodyAge ;
	public int bhBmiObesityLevel ;
	public int bhSmiLevel ;
	public int bhWHRLevel ;
	public int bhVFALLevel ;

	/**
	 * One int per activity; main prints all eighteen on separate lines, though not quite in
	 * declaration order, because bhGolf is appended before bhGateBall.
	 */
	public int bhWalking ;
	public int bhGateBall ;
	public int bhGolf ;
	public int bhTennis ;
	public int bhBicycle ;
	public int bhBasketball ;
	public int bhSquash ;
	public int bhRacketBall ;
	public int bhTaekwondo ;
	public int bhOrientalFencing ;
	public int bhMountainClimbing ;
	public int bhSwim ;
	public int bhAerobic ;
	public int bhJogging ;
	public int bhFootball ;
	public int bhRopeJumping ;
	public int bhBadminton ;
	public int bhTableTennis ;

	public int bhObesityLevel ;
	public int bhProteinRateLevel ;
	public int bhWaterRateLevel ;
	public int bhMuscleRateLevel ;
	public int bhBMILevel ;
	public int bhBodyFatRateLevel ;
	public int bhBodyFatKgLevel ;
	public int bhSkeletalMuscleRateLevel ;
	public int bhBodyFatSubCutRateLevel ;
	public int bhBodyFatSubCutKgLevel ;
	public int bhBMRLevel ;
	public int bhWaterKgLevel ;
	public int bhProteinKgLevel ;
	public int bhMineralKgLevel ;
	public int bhBodyFatFreeMassKgLevel ;
	public int bhSkeletalMuscleKgLevel ;
	public int bhMuscleKgLevel;
	public int bhWeightKgLevel;
	public int bhBoneKgLevel ;
	public int bhWaterICWKgLevel ;
	public int bhCellMassKgLevel;
	public int bhWaterECWKgLevel;

    /**
     * Runs one calculation with fixed sample inputs and prints a single report. The steps run in
     * order: SDK line, input assignments, the native call, the input echo, and then output chosen
     * by the returned status. The native call comes after every assignment so that each input is
     * in place when it runs.
     */
    public static void main(String[] args)
    {
        // Accumulates the whole report; each later step rebuilds it through a fresh StringBuilder,
        // and nothing is printed until the final println, so an exception partway through prints
        // no part of the report.
        String s = "";
        // The new instance starts with every field at Java's default (0, 0.0, false or null) until
        // main assigns it, so any input left unset here is passed as that default.
        BhBody270 b  = new BhBody270();
        // getSDKVersion is the first native call, made on a fresh instance before any input field
        // is set; its result plus a newline opens the report.
        s += b.getSDKVersion() + "\n";
        // 00 is an octal literal whose value is 0, the same as writing 0; the next lines set the
        // two booleans to false, bhTrimming to 1 and bhSmoothlyK to 0.5.
        b.bhProduct = 00;
        b.bhIsHome = false;
        b.bhIsEnhancedRepeat = false;
        b.bhTrimming = 1;
        b.bhSmoothlyK = 0.5;

        // Sample subject inputs: age 50, height 170 cm, weight 50 kg; the float fields accept the
        // int literals 170 and 50 through widening conversion.
        b.bhAge = 50;
        b.bhHeightCm = 170;
        b.bhWeightKg = 50;
        // ordinal() ties the stored int to the declaration position of FEMALE in BhSex, so
        // reordering that enum changes the value passed to the native routine with no compile
        // error.
        b.bhSex = BhSex.FEMALE.ordinal();
        // The L suffix is required because these literals exceed Integer.MAX_VALUE (2147483647);
        // for example, 2433844368 written without it would not compile as an int literal.
        b.bhZ20KhzRightArmEnCode 	= 2433844368L;
        b.bhZ20KhzLeftArmEnCode 	= 3781622117L;
        b.bhZ20KhzTrunkEnCode 		= 1349958013L;
        b.bhZ20KhzRightLegEnCode 	= 1903359127L;
        b.bhZ20KhzLeftLegEnCode 	= 1365295937L;

        // The same five segments in the same order, at the other frequency.
        b.bhZ100KhzRightArmEnCode 	= 2447381468L;
        b.bhZ100KhzLeftArmEnCode 	= 1909750593L;
        b.bhZ100KhzTrunkEnCode 		= 2954962439L;
        b.bhZ100KhzRightLegEnCode 	= 2421978775L;
        b.bhZ100KhzLeftLegEnCode 	= 4036701847L;

        // Previous-measurement counterparts, assigned in the same order as the current values so
        // that each Last field lines up with its current field.
        b.bhZ20KhzRightArmEnCodeLast 	= 2713004086L;
        b.bhZ20KhzLeftArmEnCodeLast 	= 3247094520L;
        b.bhZ20KhzTrunkEnCodeLast 		= 3498409411L;
        b.bhZ20KhzRightLegEnCodeLast 	= 1632646813L;
        b.bhZ20KhzLeftLegEnCodeLast 	= 3508647228L;

        b.bhZ100KhzRightArmEnCodeLast 	= 4046746471L;
        b.bhZ100KhzLeftArmEnCodeLast 	= 1911050706L;
        b.bhZ100KhzTrunkEnCodeLast 		= 1884436695L;
        b.bhZ100KhzRightLegEnCodeLast 	= 1615817502L;
        b.bhZ100KhzLeftLegEnCodeLast 	= 1348418547L;

        // The returned int is used directly as an array index, so 0 selects the first constant
        // declared in BhErrorType; a negative result, or one at or past values().length, throws
        // ArrayIndexOutOfBoundsException before anything is printed.
        BhErrorType type = BhErrorType.values()[b.getBodyComposition()];

        // echo of the inputs, printed whatever the result
        s = new StringBuilder(s)
                .append("").append(b.bhWeightKg).append("")
                .append("").append(b.bhHeightCm).append("")
                .append("").append(b.bhAge).append("\n")
                .append("").append(b.bhSex).append("\n")
                .append("").append(b.bhProduct).append("\n")
                .append("").append(b.bhIsHome).append("\n")
                .append("").append(b.bhIsEnhancedRepeat).append("\n")
                .append("").append(b.bhTrimming).append("")
                .append("").append(b.bhZ20KhzRightArmEnCode).append("\n")
                .append("").append(b.bhZ20KhzLeftArmEnCode).append("\n")
                .append("").append(b.bhZ20KhzTrunkEnCode).append("\n")
                .append("").append(b.bhZ20KhzRightLegEnCode).append("\n")
                .append("").append(b.bhZ20KhzLeftLegEnCode).append("\n")
                .append("").append(b.bhZ100KhzRightArmEnCode).append("\n")
                .append("").append(b.bhZ100KhzLeftArmEnCode).append("\n")
                .append("").append(b.bhZ100KhzTrunkEnCode).append("\n")
                .append("").append(b.bhZ100KhzRightLegEnCode).append("\n")
                .append("").append(b.bhZ100KhzLeftLegEnCode).append("\n")
                .append("").append(b.bhZ20KhzRightArmEnCodeLast).append("\n")
                .append("").append(b.bhZ20KhzLeftArmEnCodeLast).append("\n")
                .append("").append(b.bhZ20KhzTrunkEnCodeLast).append("\n")
                .append("").append(b.bhZ20KhzRightLegEnCodeLast).append("\n")
                .append("").append(b.bhZ20KhzLeftLegEnCodeLast).append("\n")
                .append("").append(b.bhZ100KhzRightArmEnCodeLast).append("\n")
                .append("").append(b.bhZ100KhzLeftArmEnCodeLast).append("\n")
                .append("").append(b.bhZ100KhzTrunkEnCodeLast).append("\n")
                .append("").append(b.bhZ100KhzRightLegEnCodeLast).append("\n")
                .append("").append(b.bhZ100KhzLeftLegEnCodeLast).append("\n")
                .append("\n")
                .toString();

        // Exactly one branch runs, chosen by the status; each one appends to the input echo, so
        // every printed report begins with the SDK line and that echo.
        switch (type)
        {
            // NONE is the only branch that reads result fields; it prints every decoded impedance
            // set, the new encoded and decoded values, and the whole-body, per-segment, score and
            // activity results, ending with a newline.
            case NONE:
                // Starts from the echo already in s. The decoded current and Last impedances come
                // first, then the ten New encoded values one per line, then their decoded forms,
                // so changing the order of appends here changes the report layout.
                s = new StringBuilder(s)
                .append("").append(b.bhZ20KhzRightArmDeCode).append("")
                .append("").append(b.bhZ20KhzLeftArmDeCode).append("")
                .append("").append(b.bhZ20KhzTrunkDeCode).append("")
                .append("").append(b.bhZ20KhzRightLegDeCode).append("")
                .append("").append(b.bhZ20KhzLeftLegDeCode).append("")
                .append("").append(b.bhZ100KhzRightArmDeCode).append("")
                .append("").append(b.bhZ100KhzLeftArmDeCode).append("")
                .append("").append(b.bhZ100KhzTrunkDeCode).append("")
                .append("").append(b.bhZ100KhzRightLegDeCode).append("")
                .append("").append(b.bhZ100KhzLeftLegDeCode).append("")
                .append("").append(b.bhZ20KhzRightArmDeCodeLast).append("")
                .append("").append(b.bhZ20KhzLeftArmDeCodeLast).append("")
                .append("").append(b.bhZ20KhzTrunkDeCodeLast).append("")
                .append("").append(b.bhZ20KhzRightLegDeCodeLast).append("")
                .append("").append(b.bhZ20KhzLeftLegDeCodeLast).append("")
                .append("").append(b.bhZ100KhzRightArmDeCodeLast).append("")
                .append("").append(b.bhZ100KhzLeftArmDeCodeLast).append("")
                .append("").append(b.bhZ100KhzTrunkDeCodeLast).append("")
                .append("").append(b.bhZ100KhzRightLegDeCodeLast).append("")
                .append("").append(b.bhZ100KhzLeftLegDeCodeLast).append("")

                .append("").append(b.bhZ20KhzRightArmEnCodeNew).append("\n")
                .append("").append(b.bhZ20KhzLeftArmEnCodeNew).append("\n")
                .append("").append(b.bhZ20KhzTrunkEnCodeNew).append("\n")
                .append("").append(b.bhZ20KhzRightLegEnCodeNew).append("\n")
                .append("").append(b.bhZ20KhzLeftLegEnCodeNew).append("\n")
                .append("").append(b.bhZ100KhzRightArmEnCodeNew).append("\n")
                .append("").append(b.bhZ100KhzLeftArmEnCodeNew).append("\n")
                .append("").append(b.bhZ100KhzTrunkEnCodeNew).append("\n")
                .append("").append(b.bhZ100KhzRightLegEnCodeNew).append("\n")
                .append("").append(b.bhZ100KhzLeftLegEnCodeNew).append("\n")

                .append("").append(b.bhZ20KhzRightArmDeCodeNew).append("")
                .append("").append(b.bhZ20KhzLeftArmDeCodeNew).append("")
                .append("").append(b.bhZ20KhzTrunkDeCodeNew).append("")
                .append("").append(b.bhZ20KhzRightLegDeCodeNew).append("")
                .append("").append(b.bhZ20KhzLeftLegDeCodeNew).append("")
                .append("").append(b.bhZ100KhzRightArmDeCodeNew).append("")
                .append("").append(b.bhZ100KhzLeftArmDeCodeNew).append("")
                .append("").append(b.bhZ100KhzTrunkDeCodeNew).append("")
                .append("").append(b.bhZ100KhzRightLegDeCodeNew).append("")
                .append("").append(b.bhZ100KhzLeftLegDeCodeNew).append("")

                .append("").append(b.bhWeightKg).append("")
                .append("").append(b.bhWeightKgListMin).append("")
                .append("").append(b.bhWeightKgListMax).append("")
                .append("").append(b.bhWaterKg).append("")
                .append("").append(b.bhWaterKgListMin).append("")
                .append("").append(b.bhWaterKgListMax).append("")
                .append("").append(b.bhBodyFatKg).append("")
                .append("").append(b.bhBodyFatKgListMin).append("")
                .append("").append(b.bhBodyFatKgListMax).append("")
                .append("").append(b.bhProteinKg).append("")
                .append("").append(b.bhProteinKgListMin).append("")
                .append("").append(b.bhProteinKgListMax).append("")
                .append("").append(b.bhMineralKg).append("")
                .append("").append(b.bhMineralKgListMin).append("")
                .append("").append(b.bhMineralKgListMax).append("")
                .append("").append(b.bhBodyFatFreeMassKg).append("")
                .append("").append(b.bhBodyFatFreeMassKgListMin).append("")
                .append("").append(b.bhBodyFatFreeMassKgListMax).append("")
                .append("").append(b.bhMuscleKg).append("")
                .append("").append(b.bhMuscleKgListMin).append("")
                .append("").append(b.bhMuscleKgListMax).append("")
                .append("").append(b.bhBoneKg).append("")
                .append("").append(b.bhBoneKgListMin).append("")

                .append("").append(b.bhBoneKgListMax).append("")
                .append("").append(b.bhSkeletalMuscleKg).append("")
                .append("").append(b.bhSkeletalMuscleKgListMin).append("")
                .append("").append(b.bhSkeletalMuscleKgListMax).append("")
                .append("").append(b.bhWaterICWKg).append("")
                .append("").append(b.bhWaterICWKgListMin).append("")
                .append("").append(b.bhWaterICWKgListMax).append("")

                .append("").append(b.bhWaterECWKg).append("")
                .append("").append(b.bhCellMassKgListMin).append("")
                .append("").append(b.bhCellMassKgListMax).append("")
                .append("").append(b.bhCellMassKg).append("")
                .append("").append(b.bhWaterECWKgListMin).append("")
                .append("").append(b.bhWaterECWKgListMax).append("")

                .append("").append(b.bhBodyFatKgRightArm).append("")
                .append("").append(b.bhBodyFatKgLeftArm).append("")
                .append("").append(b.bhBodyFatKgTrunk).append("")
                .append("").append(b.bhBodyFatKgRightLeg).append("")
                .append("").append(b.bhBodyFatKgLeftLeg).append("")
                .append("").append(b.bhBodyFatRateRightArm).append("")
                .append("").append(b.bhBodyFatRateLeftArm).append("")
                .append("").append(b.bhBodyFatRateTrunk).append("")
                .append("").append(b.bhBodyFatRateRightLeg).append("")
                .append("").append(b.bhBodyFatRateLeftLeg).append("")
                .append("").append(b.bhRightArmFatLevel).append("\n")
                .append("").append(b.bhLeftArmFatLevel).append("\n")
                .append("").append(b.bhTrunkFatLevel).append("\n")
                .append("").append(b.bhRightLegFatLevel).append("\n")
                .append("").append(b.bhLeftLegFatLevel).append("\n")
                .append("").append(b.bhMuscleKgRightArm).append("")
                .append("").append(b.bhMuscleKgLeftArm).append("")
                .append("").append(b.bhMuscleKgTrunk).append("")
                .append("").append(b.bhMuscleKgRightLeg).append("")
                .append("").append(b.bhMuscleKgLeftLeg).append("")
                .append("").append(b.bhMuscleRateRightArm).append("")
                .append("").append(b.bhMuscleRateLeftArm).append("")
                .append("").append(b.bhMuscleRateTrunk).append("")
                .append("").append(b.bhMuscleRateRightLeg).append("")
                .append("").append(b.bhMuscleRateLeftLeg).append("")
                .append("").append(b.bhRightArmMuscleLevel).append("\n")
                .append("").append(b.bhLeftArmMuscleLevel).append("\n")
                .append("").append(b.bhTrunkMuscleLevel).append("\n")
                .append("").append(b.bhRightLegMuscleLevel).append("\n")
                .append("").append(b.bhLeftLegMuscleLevel).append("\n")
                .append("").append(b.bhBalanceArmsLevel).append("\n")
                .append("").append(b.bhBalanceLegsLevel).append("\n")
                .append("").append(b.bhBalanceArmLegLevel).append("\n")
                .append("").append(b.bhBalanceFatArmsLevel).append("\n")
                .append("").append(b.bhBalanceFatLegsLevel).append("\n")
                .append("").append(b.bhBalanceFatArmLegLevel).append("\n")
                .append("").append(b.bhBodyScore).append("\n")
                .append("").append(b.bhSmi).append("")
                .append("").append(b.bhSmiLevel).append("\n")
                .append("").append(b.bhSmiListMin).append("")
                .append("").append(b.bhWHR).append("")
                .append("").append(b.bhWHRListMin).append("")
                .append("").append(b.bhWHRListMax).append("")
                .append("").append(b.bhVFAL).append("\n")
                .append("").append(b.bhVFALListMin).append("")
                .append("").append(b.bhVFALListMax).append("")
                .append("").append(b.bhObesity).append("")
                .append("").append(b.bhObesityListMin).append("")
                .append("").append(b.bhObesityListMax).append("")
                .append("").append(b.bhBMI).append("")
                .append("").append(b.bhBMIListMin).append("")
                .append("").append(b.bhBMIListMax).append("")
                .append("").append(b.bhBodyFatRate).append("")
                .append("").append(b.bhBodyFatRateListMin).append("")
                .append("").append(b.bhBodyFatRateListMax).append("")
                .append("").append(b.bhBodyFatSubCutKg).append("")
                .append("").append(b.bhBodyFatSubCutKgListMin).append("")
                .append("").append(b.bhBodyFatSubCutKgListMax).append("")
                .append("").append(b.bhBMR).append("\n")
                .append("").append(b.bhBMRListMin).append("")
                .append("").append(b.bhBMRListMax).append("")
                .append("").append(b.bhDCI).append("\n")
                .append("").append(b.bhIdealWeightKg).append("")
                .append("").append(b.bhTargetWeight).append("")
                .append("").append(b.bhWeightKgCon).append("")
                .append("").append(b.bhMuscleKgCon).append("")
                .append("").append(b.bhBodyFatKgCon).append("")
                .append("").append(b.bhWalking).append("\n")
                .append("").append(b.bhGolf).append("\n")
                .append("").append(b.bhGateBall).append("\n")
                .append("").append(b.bhTennis).append("\n")
                .append("").append(b.bhBicycle).append("\n")
                .append("").append(b.bhBasketball).append("\n")
                .append("").append(b.bhSquash).append("\n")
                .append("").append(b.bhRacketBall).append("\n")
                .append("").append(b.bhTaekwondo).append("\n")
                .append("").append(b.bhOrientalFencing).append("\n")
                .append("").append(b.bhMountainClimbing).append("\n")
                .append("").append(b.bhSwim).append("\n")
                .append("").append(b.bhAerobic).append("\n")
                .append("").append(b.bhJogging).append("\n")
                .append("").append(b.bhFootball).append("\n")
                .append("").append(b.bhRopeJumping).append("\n")
                .append("").append(b.bhBadminton).append("\n")
                .append("").append(b.bhTableTennis).append("\n")
                .append("").append(b.bhBodyType).append("\n")
                .append("").append(b.bhBodyAge).append("\n")
                .append("").append(b.bhBmiObesityLevel).append("\n")
                .append("").append(b.bhWaterRate).append("")
                .append("").append(b.bhWaterRateListMin).append("")
                .append("").append(b.bhWaterRateListMax).append("")
                .append("").append(b.bhProteinRate).append("")
                .append("").append(b.bhProteinRateListMin).append("")
                .append("").append(b.bhProteinRateListMax).append("")
                .append("").append(b.bhMuscleRate).append("")
                .append("").append(b.bhMuscleRateListMin).append("")
                .append("").append(b.bhMuscleRateListMax).append("")
                .append("").append(b.bhSkeletalMuscleRate).append("")
                .append("").append(b.bhSkeletalMuscleRateListMin).append("")
                .append("").append(b.bhSkeletalMuscleRateListMax).append("")
                .append("").append(b.bhBodyFatSubCutKg).append("")
                .append("").append(b.bhBodyFatSubCutKgListMin).append("")
                .append("").append(b.bhBodyFatSubCutKgListMax).append("")
                .append("").append(b.bhBodyFatSubCutRate).append("")
                .append("").append(b.bhBodyFatSubCutRateListMin).append("")
                .append("").append(b.bhBodyFatSubCutRateListMax).append("")
                .append("\n")
                .toString();
                break;
            // PRODUCT, AGE, HEIGHT, SEX and WEIGHT each append only the input field the status
            // names, repeating that value after the echo with no newline.
            case PRODUCT:
                s = new StringBuilder(s).append("").append(b.bhProduct).toString();
                break;
            case AGE:
                s = new StringBuilder(s).append("").append(b.bhAge).toString();
                break;
            case HEIGHT:
                s = new StringBuilder(s).append("").append(b.bhHeightCm).toString();
                break;
            case SEX:
                s = new StringBuilder(s).append("").append(b.bhSex).toString();
                break;
            case WEIGHT:
                s = new StringBuilder(s).append("").append(b.bhWeightKg).toString();
                break;
            // Each impedance status appends the decoded 20 kHz value and then the decoded 100 kHz
            // value for the one segment its constant names, read from the DeCode fields rather
            // than the encoded inputs.
            case IMPEDANCE_TRUNK:
                s = new StringBuilder(s).append("")
                        .append(b.bhZ20KhzTrunkDeCode).append("")
                        .append(b.bhZ100KhzTrunkDeCode).toString();
                break;
            case IMPEDANCE_LEFT_ARM:
                s = new StringBuilder(s).append("")
                        .append(b.bhZ20KhzLeftArmDeCode).append("")
                        .append(b.bhZ100KhzLeftArmDeCode).toString();
                break;
            case IMPEDANCE_RIGHT_ARM:
                s = new StringBuilder(s).append("")
                        .append(b.bhZ20KhzRightArmDeCode).append("")
                        .append(b.bhZ100KhzRightArmDeCode).toString();
                break;
            case IMPEDANCE_LEFT_LEG:
                s = new StringBuilder(s).append("")
                        .append(b.bhZ20KhzLeftLegDeCode).append("")
                        .append(b.bhZ100KhzLeftLegDeCode).toString();
                break;
            case IMPEDANCE_RIGHT_LEG:
                s = new StringBuilder(s).append("")
                        .append(b.bhZ20KhzRightLegDeCode).append("")
                        .append(b.bhZ100KhzRightLegDeCode).toString();
                break;

            // Any BhErrorType constant not handled above adds nothing, so the report holds only
            // the SDK line and the input echo.
            default:
                s += "";
                break;
        }

        // The report's only output: one println writes the whole accumulated string to standard
        // output and adds a final line separator.
        System.out.println(s);
    }

}
