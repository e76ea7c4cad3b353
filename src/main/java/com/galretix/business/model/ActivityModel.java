/*
 * Mutable description of one activity: names, texts, timing strings, image, source region,
 * counters and three int state codes. The constructor first applies fixed defaults and then fills
 * the basic fields through the setters. setDataPublic, setDataTime, setData and setDataId later
 * update related groups of fields in one call, and plain getters and setters cover each field.
 * Apart from actModel, actShared and actStatus, every value is held as a String, so numeric
 * arguments are turned into text on the way in. Nothing checks formats or ranges, or that the
 * times are in order.
 */
package com.galretix.business.model;

/**
 * 活动信息
 *
 */
public class ActivityModel {
    /*活动属性*/
    private String actType;	//活动类型
    /**
     * Filled by the constructor and setData with "" + actSourceid, so a null argument is stored as
     * the text "null" rather than as null.
     */
    private String actSourceid; //活动所在地域
    /**
     * Set only by the constructor and setActSource; setData leaves it alone. The constructor
     * receives it as an int, so 12 becomes "12".
     */
    private String actSource;   //活动
    private String actSourceName; // 活动所在地域表S_T
    private String actInstructions; //参与描述
    private String actIntroduction; //活动介绍
    private String actName;	//活动名称
    private String actStarttime; //报名开始时间
    private String actEndtime;//	报名结束时间
    private String id;    //活动ID
    private String actPrompt; //发奖方式
    private String actProcess; //活动流程
    private String actImg;  //活动图片
    private String pid;  //外键ID
    /**
     * Separate from id; setDataId sets both, but nothing keeps them in step.
     */
    private String actId; //活动ID
    //发布状态
    private int actModel;
    /**
     * After construction actModel is 2 and actShared is 1. setDataPublic treats 0 as "keep
     * current", while setActModel and setActShared store any value.
     */
    private int actShared;
    //活动状态
    private int actStatus;
    /**
     * The six phase times stay null until setDataTime or their own setters run; the constructor
     * does not touch them.
     */
    private String actVoteStarttime;               //作品征集开始时间
    private String actVoteEndtime;  //作品征集结束时间
    private String actShowStarttime;          //投票开始时间
    private String actShowEndtime;  //投票结束时间
    private String actAwardsStarttime;    //发奖开始时间
    private String actAwardsEndTime;      //发奖结束时间
    /**
     * Only setData and setActAwardsAddress fill it; it is null after construction.
     */
    private String actAwardsAddress;
    //报名需要确认的内容数量
    private String signUpProNum;

    /**
     * Defaults go in before the arguments, so actType, actModel, actShared, signUpShopNum and
     * actStatus always start as "1", 2, 1, "1" and 0, whatever is passed. The int signUpProNum is
     * turned into text, so 5 gives "5". id, actId, the phase times and actAwardsAddress stay null.
     */
    public ActivityModel(String actEndtime,
                         String actInstructions,
                         String actIntroduction,
                         String actName,
                         int actSource,
                         String actSourceNane,
                         String actSourceid,
                         String actStarttime,
                         int signUpProNum,
                         String pid,
                         String actImg,
                         String actPrompt,
                         String actProcess) {
        this.actType = "1"; //活动类型
        this.actModel   = 2; //发布模形
        this.actShared  = 1;
        this.signUpShopNum = "1";
        this.actStatus  = 0; //活动状态
        setActEndtime(actEndtime);
        setActInstructions(actInstructions);
        setActIntroduction(actIntroduction);
        setActName(actName);
        setActSource("" + actSource);
        setActSourceName(actSourceNane);
        setActSourceid("" + actSourceid);
        setActStarttime(actStarttime);
        setActType("1");
        setSignUpProNum("" + signUpProNum);
        setPid(pid);
        setActImg(actImg);
        setActProcess(actProcess);
        setActPrompt(actPrompt);
    }

    /**
     * Zero for actModel or actShared means keep the current value, while actStatus is always
     * overwritten. Example after construction: setDataPublic(0, 3, 1) leaves actModel at 2, sets
     * actShared to 3 and sets actStatus to 1.
     */
    public void setDataPublic(int actModel,int actShared,int actStatus){
        this.actModel = actModel==0?this.actModel:actModel;
        this.actShared =  actShared==0?this.actShared:actShared;
        this.actStatus =  actStatus;
    }

    /**
     * Replaces all six phase times in one call, null arguments included; the strings are stored as
     * given.
     */
    public void setDataTime(String actVoteStarttime,
                            String actVoteEndtime,String actShowStarttime,
                            String actShowEndtime,String actAwardsStarttime,
                            String actAwardsEndTime){
        this.actVoteStarttime = actVoteStarttime;
        this.actVoteEndtime = actVoteEndtime;
        this.actShowStarttime = actShowStarttime;
        this.actShowEndtime = actShowEndtime;
        this.actAwardsStarttime = actAwardsStarttime;
        this.actAwardsEndTime = actAwardsEndTime;
    }

    /**
     * Re-applies the descriptive fields after construction. actType is forced back to "1",
     * signUpProNum is converted from int, and actAwardsAddress is set, but actSource and the state
     * codes are not changed.
     */
    public void setData(String actEndtime,
                        String actInstructions,
                        String actIntroduction,
                        String actName,
                        String actSourceNane,
                        String actSourceid,
                        String actStarttime,
                        int signUpProNum,
                        String actPrompt,
                        String actProcess,
                        String actAwardsAddress) {
        setActEndtime(actEndtime);
        setActInstructions(actInstructions);
        setActIntroduction(actIntroduction);
        setActName(actName);
        setActSourceName(actSourceNane);
        setActSourceid("" + actSourceid);
        setActStarttime(actStarttime);
        setActType("1");
        setSignUpProNum("" + signUpProNum);
        setPid(pid);
        setActImg(actImg);
        setActProcess(actProcess);
        setActPrompt(actPrompt);
        this.actAwardsAddress = actAwardsAddress;
    }

    /**
     * Sets both identifiers together; either may be null.
     */
    public void setDataId(String id,String actId){
        this.id = id;
        this.actId = actId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }


    public String getActAwardsAddress() {
        return actAwardsAddress;
    }

    public void setActAwardsAddress(String actAwardsAddress) {
        this.actAwardsAddress = actAwardsAddress;
    }

    public String getActVoteStarttime() {
        return actVoteStarttime;
    }

    public void setActVoteStarttime(String actVoteStarttime) {
        this.actVoteStarttime = actVoteStarttime;
    }

    public String getActVoteEndtime() {
        return actVoteEndtime;
    }

    public void setActVoteEndtime(String actVoteEndtime) {
        this.actVoteEndtime = actVoteEndtime;
    }

    public String getActShowStarttime() {
        return actShowStarttime;
    }

    public void setActShowStarttime(String actShowStarttime) {
        this.actShowStarttime = actShowStarttime;
    }

    public String getActShowEndtime() {
        return actShowEndtime;
    }

    public void setActShowEndtime(String actShowEndtime) {
        this.actShowEndtime = actShowEndtime;
    }

    public String getActAwardsStarttime() {
        return actAwardsStarttime;
    }

    public void setActAwardsStarttime(String actAwardsStarttime) {
        this.actAwardsStarttime = actAwardsStarttime;
    }

    public String getActAwardsEndTime() {
        return actAwardsEndTime;
    }

    public void setActAwardsEndTime(String actAwardsEndTime) {
        this.actAwardsEndTime = actAwardsEndTime;
    }

    public String getActPrompt() {
        return actPrompt;
    }

    public void setActPrompt(String actPrompt) {
        this.actPrompt = actPrompt;
    }

    public String getActProcess() {
        return actProcess;
    }

    public void setActProcess(String actProcess) {
        this.actProcess = actProcess;
    }

    public String getActImg() {
        return actImg;
    }

    public void setActImg(String actImg) {
        this.actImg = actImg;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getActEndtime() {
        return actEndtime;
    }

    public void setActEndtime(String actEndtime) {
        this.actEndtime = actEndtime;
    }

    public String getActInstructions() {
        return actInstructions;
    }

    public void setActInstructions(String actInstructions) {
        this.actInstructions = actInstructions;
    }

    public String getActIntroduction() {
        return actIntroduction;
    }

    public void setActIntroduction(String actIntroduction) {
        this.actIntroduction = actIntroduction;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActSource() {
        return actSource;
    }

    public void setActSource(String actSource) {
        this.actSource = actSource;
    }

    public String getActSourceName() {
        return actSourceName;
    }

    public void setActSourceName(String actSourceName) {
        this.actSourceName = actSourceName;
    }

    public String getActSourceid() {
        return actSourceid;
    }

    public void setActSourceid(String actSourceid) {
        this.actSourceid = actSourceid;
    }

    public String getActStarttime() {
        return actStarttime;
    }

    public void setActStarttime(String actStarttime) {
        this.actStarttime = actStarttime;
    }

    public String getActType() {
        return actType;
    }

    /**
     * The constructor and setData both force "1", so a value set here is overwritten by the next
     * setData call.
     */
    public void setActType(String actType) {
        this.actType = actType;
    }


    public String getSignUpProNum() {
        return signUpProNum;
    }

    /**
     * Takes text directly, whereas the constructor and setData take an int and convert it.
     */
    public void setSignUpProNum(String signUpProNum) {
        this.signUpProNum = signUpProNum;
    }

    public int getActModel() {
        return actModel;
    }

    /**
     * Stores 0 as given, unlike setDataPublic, which would keep the old value.
     */
    public void setActModel(int actModel) {
        this.actModel = actModel;
    }

    public int getActShared() {
        return actShared;
    }

    public void setActShared(int actShared) {
        this.actShared = actShared;
    }

    public int getActStatus() {
        return actStatus;
    }

    public void setActStatus(int actStatus) {
        this.actStatus = actStatus;
    }

    public String getSignUpShopNum() {
        return signUpShopNum;
    }

    public void setSignUpShopNum(String signUpShopNum) {
        this.signUpShopNum = signUpShopNum;
    }

    /**
     * Declared after the methods, which Java allows. The constructor sets it to "1", and otherwise
     * only setSignUpShopNum changes it.
     */
    private String signUpShopNum;

}
