/*
 * Pairs a list position with a HouseListBean so the pairs can be sorted into ascending position
 * order through Comparable.
 */
package com.obtalor.baseutils.bean;

public class NativeADSortBean implements Comparable<NativeADSortBean> {

    private int position;
    private HouseListBean bean;

    public NativeADSortBean(int position, HouseListBean bean){
        this.position = position;
        this.bean = bean;
    }

    public HouseListBean getBean() {
        return bean;
    }

    public int getPosition() {
        return position;
    }

    public void setBean(HouseListBean bean) {
        this.bean = bean;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Subtracts positions: position 3 against 7 gives -4, so the lower position sorts first.
     */
    @Override
    public int compareTo(NativeADSortBean o) {
        return position - o.position;
    }
}
