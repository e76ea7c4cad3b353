/*
 * Turns flat industry rows into a three-level tree of IndustryModel nodes: top group, second
 * group, leaf. getIndustryModelList keeps the rows for one shop and seeds the tree with the first
 * of them. For each later row it asks isAddNewItem how deep the row's path already exists, then
 * calls addNewItem, addNewItem2 or addNewItem3 to attach just the missing levels. The lists are
 * mutated in place as rows arrive, so row order decides node order. getIndustryModelSecondList
 * flattens the second level and stamps each node with its parent's name.
 */
package com.galretix.business.model;

import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 我的行业
 */
public class IndustryModel implements Serializable {
    public Long id;//id
    public Long catId;//类目id
    public String catName;//类目名称
    /**
     * Null on leaves built here; top and second-level nodes made by the add methods always get a
     * non-null list.
     */
    public List<IndustryModel> child;//二级集合
    /**
     * Both constructors with arguments set this to 2; the no-arg constructor leaves it at 0.
     */
    public int isChoose;//是否选择该行业
    public String icon; //图标
    public String fatherName; //父类名称


    public IndustryModel() {
    }

    /**
     * 行业实体
     *
     * @param catId   行业id
     * @param catName    行业父类名
     * @param child 行业二级类型集合
     */
    public IndustryModel(Long catId, String catName, List<IndustryModel> child) {
        // The add methods use this form for top and second-level groups, so id stays null and
        // catId holds the group's id.
        this.catId = catId;
        this.catName = catName;
        this.child = child;
        this.isChoose = 2;
    }

    /**
     * 行业实体 带Id
     *
     * @param id         Id
     * @param catId      行业id
     * @param catName    行业父类名
     * @param child      行业二级类型集合
     */
    public IndustryModel(Long id, Long catId, String catName, List<IndustryModel> child) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.child = child;
        this.isChoose = 2;
    }


    /**
     * 处理数据 拆分数据
     *
     * @param industryParams
     */
    public List<IndustryModel> getIndustryModelList(List<IndustryParam> industryParams, long shopid) {
        List<IndustryModel> industryModels = new ArrayList<>();
        if (industryParams == null || industryParams.size() == 0) {
            return industryModels;
        }


        List<IndustryParam> listtemp = new ArrayList<>();
        for (int i = 0; i < industryParams.size(); i++) {
            // storeId must be non-null, since longValue is called on it; rows of other shops are
            // dropped.
            if (industryParams.get(i).storeId.longValue() == shopid) {
                listtemp.add(industryParams.get(i));
            }
        }

        if (listtemp == null || listtemp.size() == 0) {
            return industryModels;
        }

        LogUtils.e("数据库数据", GsonUtils.toJson(listtemp));
        addNewItem(industryModels, listtemp.get(0));  //添加第一条数据。拆分数据
        for (int i = 1; i < listtemp.size(); i++) {
            // Example with tree 10→20→30 and rows as (fatherId, secondId, catId): (10,20,31) gives
            // {3,0,0} and adds leaf 31; (10,21,32) gives {2,0,0} and adds group 21 holding leaf
            // 32; (11,…) gives code 1 and a new top chain; (10,20,30) gives code 0, which no
            // branch handles, so the duplicate is skipped.
            int[] needCreateList = isAddNewItem(industryModels, listtemp.get(i));
            if (needCreateList[0] == 1) { //直接添加第一条
                addNewItem(industryModels, listtemp.get(i));
            } else if (needCreateList[0] == 2) { //该添加第二条
                addNewItem2(industryModels.get(needCreateList[1]).child, listtemp.get(i));
            } else if (needCreateList[0] == 3) {//该添加第三条
                // Leaves added through addNewItem3 carry the row's id. The first leaf of a new
                // chain carries it too.
                addNewItem3(industryModels.get(needCreateList[1]).child.get(needCreateList[2]).child, listtemp.get(i));
            }
        }

        return industryModels;
    }


    /**
     * 添加新条目
     *
     * @param industryParams 所有条目
     * @param industryParam  需要添加的条目
     */
    void addNewItem(List<IndustryModel> industryParams, IndustryParam industryParam) {
        // Builds a full chain from one row: top node from fatherId and fatherName, second node
        // from secondId and secondName, leaf from id, catId and catName with no children.
        List<IndustryModel> second = new ArrayList<>();
        List<IndustryModel> three = new ArrayList<>();
        three.add(new IndustryModel(industryParam.id, industryParam.catId, industryParam.catName, null));
        second.add(new IndustryModel(industryParam.secondId, industryParam.secondName, three));
        IndustryModel temp = new IndustryModel(industryParam.fatherId, industryParam.fatherName, second);
        industryParams.add(temp);
    }

    /**
     * 添加条目   第二条
     *
     * @param second        二级条目
     * @param industryParam 需要添加的条目
     */
    void addNewItem2(List<IndustryModel> second, IndustryParam industryParam) {
        // Used when the top group exists but the second group does not; appends a second node that
        // holds the row's leaf.
        List<IndustryModel> three = new ArrayList<>();
        three.add(new IndustryModel(industryParam.id, industryParam.catId, industryParam.catName, null));
        second.add(new IndustryModel(industryParam.secondId, industryParam.secondName, three));
    }

    /**
     * 添加条目   第三条
     *
     * @param three         三级条目
     * @param industryParam 需要添加的条目
     */
    void addNewItem3(List<IndustryModel> three, IndustryParam industryParam) {
        three.add(new IndustryModel(industryParam.id, industryParam.catId, industryParam.catName, null));
    }

    /**
     * 判断全部数据 是否需要添加
     *
     * @param industryParams 所有数据
     * @param industryParam  带判断数据
     * @return 不需要添加 0,直接添加第一条 1  该添加第二条 2  该添加第三条 3
     */
    int[] isAddNewItem(List<IndustryModel> industryParams, IndustryParam industryParam) {
        // Layout: [0] is the action code, [1] the top index, [2] the second-level index; unused
        // slots stay 0.
        int[] isAdd = new int[3];
        isAdd[0] = 1; //默认直接添加第一条
        for (int i = 0; i < industryParams.size(); i++) {

            // Only the first top node whose catId equals fatherId is searched; the method returns
            // inside this branch whatever the deeper levels show.
            if (industryParams.get(i).catId.equals(industryParam.fatherId)) { //如果第一条存在 看第二条
                isAdd[0] = 2;
                isAdd[1] = i;
                for (int j = 0; j < industryParams.get(i).child.size(); j++) {
                    if (industryParams.get(i).child.get(j).catId.equals(industryParam.secondId)) { //如果第二条存在 看第三条
                        isAdd[0] = 3;
                        isAdd[1] = i;
                        isAdd[2] = j;
                        for (int k = 0; k < industryParams.get(i).child.get(j).child.size(); k++) {
                            if (industryParams.get(i).child.get(j).child.get(k).catId.equals(industryParam.catId)) { //如果第三条存在 不需要添加
                                isAdd[0] = 0;
                                return isAdd;
                            }
                        }
                        return isAdd;
                    }
                }
                return isAdd;
            }
        }
        return isAdd;
    }

    /**
     * 获取二级分类
     * @param industryModels1
     */
    public static List<IndustryModel> getIndustryModelSecondList(List<IndustryModel> industryModels1){

        // The result holds the tree's own second-level objects, so fatherName is written onto the
        // tree too; each top node's child list must be non-null.
        List<IndustryModel> industryModels = new ArrayList<>();
        for (IndustryModel industryModel:industryModels1){

            for (IndustryModel industryModelChild:industryModel.child){
                industryModelChild.fatherName = industryModel.catName;
                industryModels.add(industryModelChild);
            }
        }

        return industryModels;
    }

}
