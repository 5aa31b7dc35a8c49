/*
 * Holds one user's profile and latest body data as public fields, filled step by step through the
 * nested Builder. Height and age are boxed, so they stay null unless set, while sex defaults to
 * female. Every builder setter writes straight into the model, except setPIndex. The builder keeps
 * PIndex in its own field and copies it into the model only inside build().
 */
package com.dornenex.ppbase.vo;

import java.io.Serializable;

/**
 * 称重用户：身高、年龄、性别决定体脂计算；用 Builder 构建。
 */
public class PPUserModel implements Serializable {
    public String userID;
    public String memberID;
    public String userName;
    public Integer age;
    public PPUserGender sex = PPUserGender.PPUserGenderFemale;
    public Integer userHeight;
    public double weightKg;
    public double targetWeight;
    public double ideaWeight;
    public boolean isAthleteMode;
    public int deviceHeaderIndex;
    /** 秤上的用户索引 */
    public int PIndex;
    /** 昵称的 CRC32（8 位十六进制），秤用它判断昵称是否变了 */
    public String nameCRC32;
    /** 最近的体重（kg）与对应的测量时间（ms），同一下标为一条 */
    public double[] userWeightArray;
    /**
     * Parallel to userWeightArray: index i in both arrays describes the same measurement, so the
     * two arrays have to keep the same length.
     */
    public long[] userWeightTimeArray;
    /** 最近一次的身体数据，下发给带屏的秤显示 */
    public float bmi;
    public float bodyfat;
    public int heartRate;
    public float muscleRate;
    public float muscle;
    public float bone;
    public float boneRate;
    public float waterRate;

    public static class Builder {
        /**
         * Each Builder wraps exactly one model, and build() returns that same instance. Setters
         * called after build therefore change the object already handed out.
         */
        private final PPUserModel model = new PPUserModel();
        /** 用户索引；build() 时写入模型 */
        public int PIndex;

        public Builder setSex(PPUserGender sex) { model.sex = sex; return this; }
        public Builder setHeight(int heightCm) { model.userHeight = heightCm; return this; }
        public Builder setAge(int age) { model.age = age; return this; }
        public Builder setAthleteMode(boolean athleteMode) { model.isAthleteMode = athleteMode; return this; }
        public Builder setWeightKg(double weightKg) { model.weightKg = weightKg; return this; }
        public Builder setUserID(String userID) { model.userID = userID; return this; }
        public Builder setMemberId(String memberID) { model.memberID = memberID; return this; }
        public Builder setPIndex(int pIndex) { this.PIndex = pIndex; return this; }
        public Builder setUserName(String userName) { model.userName = userName; return this; }
        public Builder setNameCRC32(String nameCRC32) { model.nameCRC32 = nameCRC32; return this; }
        public Builder setDeviceHeaderIndex(int deviceHeaderIndex) { model.deviceHeaderIndex = deviceHeaderIndex; return this; }
        /**
         * PIndex is copied only at this point. A setPIndex made after build() does not reach the
         * returned model unless build() is called again.
         */
        public PPUserModel build() { model.PIndex = PIndex; return model; }
    }
}
