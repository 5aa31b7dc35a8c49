package com.zenretor.bh5BodyComposition;

/**
 * Constant order is the code stored in bhBodyType, 0 to 9. Adding or reordering constants shifts
 * every code.
 */
public enum BhBodyType {
	NONE, // 0
	THIN, // 1=>瘦
	THIN_MUSCLE, // 2=>瘦肌
	MUSCULAR, // 3=>肌肉
	OBESE_FAT, // 4=>肥胖
	FAT_MUSCLE, // 5=>肥胖肌
	MUSCLE_FAT, // 6=>肌肉肥胖
	LACK_EXERCISE, // 7=>缺乏運動
	STANDARD, // 8=>普通
	STANDARD_MUSCLE // 9=>普通肌肉
}
