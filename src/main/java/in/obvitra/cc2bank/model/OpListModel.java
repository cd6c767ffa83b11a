/*
 * Plain holder for one operator entry: its code, its name and two further string values.
 */
package in.obvitra.cc2bank.model;

public class OpListModel {
    /**
     * All four are strings, istopup included, so any flag or number in them must be compared or
     * parsed by the caller. Each is null until set.
     */
    private String istopup, local_res, op_code, op_name;

    public String getIstopup() {
        return istopup;
    }

    public String getLocal_res() {
        return local_res;
    }

    public String getOp_code() {
        return op_code;
    }

    public String getOp_name() {
        return op_name;
    }

    public void setIstopup(String istopup) {
        this.istopup = istopup;
    }

    public void setLocal_res(String local_res) {
        this.local_res = local_res;
    }

    public void setOp_code(String op_code) {
        this.op_code = op_code;
    }

    public void setOp_name(String op_name) {
        this.op_name = op_name;
    }
}
