/*
 * Plain holder for one transaction row: amount, operator reference, request number, service name,
 * image URL, date, unique id and an integer status.
 */
package in.obvitra.cc2bank.model;

public class PripayListModel {
    /**
     * Date and amount are text, so sorting or summing rows needs the caller to parse them. Each
     * field is null until its setter runs.
     */
    private String amount, op_ref, request_no, service_name,thumbnailUrl,trn_date,unique_id;
    /**
     * Primitive int, so status reads 0 until setStatus runs; what each status number means is
     * decided by the code that sets it.
     */
    private int status;

    public String getAmount() {
        return amount;
    }

    public String getOp_ref() {
        return op_ref;
    }

    public String getRequest_no() {
        return request_no;
    }

    public String getService_name() {
        return service_name;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTrn_date() {
        return trn_date;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOp_ref(String op_ref) {
        this.op_ref = op_ref;
    }

    public void setRequest_no(String request_no) {
        this.request_no = request_no;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTrn_date(String trn_date) {
        this.trn_date = trn_date;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
