/*
 * Plain data holder for one wallet bill: creation time, type, value and remark as strings, plus an
 * int in_outcome. The getter and setter names keep the underscored field names.
 */
package com.melronix.yr.myfragment.walletactivity;

public class PJWalletBill {

    private  String createtime;
    private  String bill_type;
    private  String bill_value;
    private  int in_outcome;
    private  String remark;

    public PJWalletBill() {

    }

    /**
     * Stores each argument as given, with no parsing or checks, so bill_value stays text. The
     * empty constructor leaves the strings null and in_outcome 0 until setters run.
     */
    public PJWalletBill(String createtime, String bill_type, String bill_value, int in_outcome, String remark) {
        this.createtime = createtime;
        this.bill_type = bill_type;
        this.bill_value = bill_value;
        this.in_outcome = in_outcome;
        this.remark = remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getBill_value() {
        return bill_value;
    }

    public void setBill_value(String bill_value) {
        this.bill_value = bill_value;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public int getIn_outcome() {
        return in_outcome;
    }

    public void setIn_outcome(int in_outcome) {
        this.in_outcome = in_outcome;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
