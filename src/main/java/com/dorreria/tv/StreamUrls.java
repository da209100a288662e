/*
 * Gson model of the stream_urls object inside ConfigResponse, with one string field for each of 47
 * two-letter JSON keys plus the key default. Each field takes its JSON key from @SerializedName,
 * and each has a getter and a setter that copy the reference with no checks. Keys missing from the
 * JSON leave their field null, and Gson skips any keys not listed here. No method chooses between
 * keys or falls back to default, so the code using this class must make that choice.
 */
package com.dorreria.tv;

import com.google.gson.annotations.SerializedName;

public class StreamUrls {

    /**
     * Gson matches keys by the annotation string, case-sensitively. Renaming a field leaves the
     * JSON key unchanged, but editing the string breaks parsing of existing data, and a lowercase
     * "ai" in the JSON would not fill this field.
     */
    @SerializedName("AI")
    private String mAI;
    @SerializedName("AR")
    private String mAR;
    @SerializedName("AW")
    private String mAW;
    @SerializedName("BB")
    private String mBB;
    @SerializedName("BL")
    private String mBL;
    @SerializedName("BM")
    private String mBM;
    @SerializedName("BO")
    private String mBO;
    @SerializedName("BR")
    private String mBR;
    @SerializedName("BS")
    private String mBS;
    @SerializedName("BZ")
    private String mBZ;
    @SerializedName("CA")
    private String mCA;
    @SerializedName("CL")
    private String mCL;
    @SerializedName("CO")
    private String mCO;
    @SerializedName("CR")
    private String mCR;
    @SerializedName("CU")
    private String mCU;
    @SerializedName("CW")
    private String mCW;
    @SerializedName("DM")
    private String mDM;
    @SerializedName("DO")
    private String mDO;
    /**
     * The only key that is not two uppercase letters. It is read through both getDefault and
     * getmDefault and written only through setmDefault.
     */
    @SerializedName("default")
    private String mDefault;
    @SerializedName("EC")
    private String mEC;
    @SerializedName("FK")
    private String mFK;
    @SerializedName("GL")
    private String mGL;
    @SerializedName("GP")
    private String mGP;
    @SerializedName("GT")
    private String mGT;
    @SerializedName("GY")
    private String mGY;
    @SerializedName("HN")
    private String mHN;
    @SerializedName("HT")
    private String mHT;
    @SerializedName("JM")
    private String mJM;
    @SerializedName("KN")
    private String mKN;
    @SerializedName("KY")
    private String mKY;
    @SerializedName("LC")
    private String mLC;
    @SerializedName("MF")
    private String mMF;
    @SerializedName("MS")
    private String mMS;
    @SerializedName("MX")
    private String mMX;
    @SerializedName("NI")
    private String mNI;
    @SerializedName("PA")
    private String mPA;
    @SerializedName("PE")
    private String mPE;
    @SerializedName("PM")
    private String mPM;
    @SerializedName("PR")
    private String mPR;
    @SerializedName("PY")
    private String mPY;
    @SerializedName("SR")
    private String mSR;
    @SerializedName("SV")
    private String mSV;
    @SerializedName("TT")
    private String mTT;
    @SerializedName("US")
    private String mUS;
    @SerializedName("UY")
    private String mUY;
    @SerializedName("VC")
    private String mVC;
    @SerializedName("VE")
    private String mVE;
    @SerializedName("VG")
    private String mVG;

    /**
     * Getters return the stored value as it is, including null for a key the JSON did not contain,
     * so callers must handle a missing entry themselves.
     */
    public String getAI() {
        return mAI;
    }

    /**
     * Setters overwrite the parsed value without validation. A null or empty string replaces
     * whatever Gson filled in, and nothing here saves the change.
     */
    public void setAI(String aI) {
        this.mAI = aI;
    }

    public String getAR() {
        return mAR;
    }

    public void setAR(String aR) {
        this.mAR = aR;
    }

    public String getAW() {
        return mAW;
    }

    public void setAW(String aW) {
        this.mAW = aW;
    }

    public String getBB() {
        return mBB;
    }

    public void setBB(String bB) {
        this.mBB = bB;
    }

    public String getBL() {
        return mBL;
    }

    public void setBL(String bL) {
        this.mBL = bL;
    }

    public String getBM() {
        return mBM;
    }

    public void setBM(String bM) {
        this.mBM = bM;
    }

    public String getBO() {
        return mBO;
    }

    public void setBO(String bO) {
        this.mBO = bO;
    }

    public String getBR() {
        return mBR;
    }

    public void setBR(String bR) {
        this.mBR = bR;
    }

    public String getBS() {
        return mBS;
    }

    public void setBS(String bS) {
        this.mBS = bS;
    }

    public String getBZ() {
        return mBZ;
    }

    public void setBZ(String bZ) {
        this.mBZ = bZ;
    }

    public String getCA() {
        return mCA;
    }

    public void setCA(String cA) {
        this.mCA = cA;
    }

    public String getCL() {
        return mCL;
    }

    public void setCL(String cL) {
        this.mCL = cL;
    }

    public String getCO() {
        return mCO;
    }

    public void setCO(String cO) {
        this.mCO = cO;
    }

    public String getCR() {
        return mCR;
    }

    public void setCR(String cR) {
        this.mCR = cR;
    }

    public String getCU() {
        return mCU;
    }

    public void setCU(String cU) {
        this.mCU = cU;
    }

    public String getCW() {
        return mCW;
    }

    public void setCW(String cW) {
        this.mCW = cW;
    }

    public String getDM() {
        return mDM;
    }

    public void setDM(String dM) {
        this.mDM = dM;
    }

    public String getDO() {
        return mDO;
    }

    public void setDO(String dO) {
        this.mDO = dO;
    }

    /**
     * Returns the same field as getmDefault, so either name can be used.
     */
    public String getDefault() {
        return mDefault;
    }

    /**
     * Named after the field itself, unlike the other getters, which drop the m prefix.
     */
    public String getmDefault() {
        return mDefault;
    }

    /**
     * The only setter that keeps the m prefix, so the class has no setDefault.
     */
    public void setmDefault(String mDefault) {
        this.mDefault = mDefault;
    }

    public String getEC() {
        return mEC;
    }

    public void setEC(String eC) {
        this.mEC = eC;
    }

    public String getFK() {
        return mFK;
    }

    public void setFK(String fK) {
        this.mFK = fK;
    }

    public String getGL() {
        return mGL;
    }

    public void setGL(String gL) {
        this.mGL = gL;
    }

    public String getGP() {
        return mGP;
    }

    public void setGP(String gP) {
        this.mGP = gP;
    }

    public String getGT() {
        return mGT;
    }

    public void setGT(String gT) {
        this.mGT = gT;
    }

    public String getGY() {
        return mGY;
    }

    public void setGY(String gY) {
        this.mGY = gY;
    }

    public String getHN() {
        return mHN;
    }

    public void setHN(String hN) {
        this.mHN = hN;
    }

    public String getHT() {
        return mHT;
    }

    public void setHT(String hT) {
        this.mHT = hT;
    }

    public String getJM() {
        return mJM;
    }

    public void setJM(String jM) {
        this.mJM = jM;
    }

    public String getKN() {
        return mKN;
    }

    public void setKN(String kN) {
        this.mKN = kN;
    }

    public String getKY() {
        return mKY;
    }

    public void setKY(String kY) {
        this.mKY = kY;
    }

    public String getLC() {
        return mLC;
    }

    public void setLC(String lC) {
        this.mLC = lC;
    }

    public String getMF() {
        return mMF;
    }

    public void setMF(String mF) {
        this.mMF = mF;
    }

    public String getMS() {
        return mMS;
    }

    public void setMS(String mS) {
        this.mMS = mS;
    }

    public String getMX() {
        return mMX;
    }

    public void setMX(String mX) {
        this.mMX = mX;
    }

    public String getNI() {
        return mNI;
    }

    public void setNI(String nI) {
        this.mNI = nI;
    }

    public String getPA() {
        return mPA;
    }

    public void setPA(String pA) {
        this.mPA = pA;
    }

    public String getPE() {
        return mPE;
    }

    public void setPE(String pE) {
        this.mPE = pE;
    }

    public String getPM() {
        return mPM;
    }

    public void setPM(String pM) {
        this.mPM = pM;
    }

    public String getPR() {
        return mPR;
    }

    public void setPR(String pR) {
        this.mPR = pR;
    }

    public String getPY() {
        return mPY;
    }

    public void setPY(String pY) {
        this.mPY = pY;
    }

    public String getSR() {
        return mSR;
    }

    public void setSR(String sR) {
        this.mSR = sR;
    }

    public String getSV() {
        return mSV;
    }

    public void setSV(String sV) {
        this.mSV = sV;
    }

    public String getTT() {
        return mTT;
    }

    public void setTT(String tT) {
        this.mTT = tT;
    }

    public String getUS() {
        return mUS;
    }

    public void setUS(String uS) {
        this.mUS = uS;
    }

    public String getUY() {
        return mUY;
    }

    public void setUY(String uY) {
        this.mUY = uY;
    }

    public String getVC() {
        return mVC;
    }

    public void setVC(String vC) {
        this.mVC = vC;
    }

    public String getVE() {
        return mVE;
    }

    public void setVE(String vE) {
        this.mVE = vE;
    }

    /**
     * The last key follows the same pattern as all the others. Adding a key takes a new annotated
     * field plus its own accessors, because nothing here looks values up by key name.
     */
    public String getVG() {
        return mVG;
    }

    public void setVG(String vG) {
        this.mVG = vG;
    }

}
