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

    public static class Builder {
        private final PPUserModel model = new PPUserModel();

        public Builder setSex(PPUserGender sex) { model.sex = sex; return this; }
        public Builder setHeight(int heightCm) { model.userHeight = heightCm; return this; }
        public Builder setAge(int age) { model.age = age; return this; }
        public Builder setAthleteMode(boolean athleteMode) { model.isAthleteMode = athleteMode; return this; }
        public Builder setWeightKg(double weightKg) { model.weightKg = weightKg; return this; }
        public Builder setUserID(String userID) { model.userID = userID; return this; }
        public Builder setMemberId(String memberID) { model.memberID = memberID; return this; }
        public PPUserModel build() { return model; }
    }
}
