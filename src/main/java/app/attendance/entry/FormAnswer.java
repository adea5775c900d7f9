/*
 * Holds one answer to one form field within one form transaction, mapped to snake_case JSON keys
 * through Moshi, with the answer itself stored as a String.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class FormAnswer {

    /**
     * id starts at 0 and the six-argument constructor never sets it, so a newly built answer reads
     * id 0 until setId or JSON reading supplies one.
     */
    @Json(name = "id")
    private long id = 0L;
    @Json(name = "form_txn_id")
    private long formTxnId;
    @Json(name = "form_field_id")
    private long formFieldId;
    @Json(name = "answer")
    private String answer;
    @Json(name = "row_num")
    private int rowNum;
    @Json(name = "status")
    private int status;
    @Json(name = "for_sending")
    private int forSending;

    public FormAnswer() {
    }

    public String getAnswer() {
        return answer;
    }

    public int getForSending() {
        return forSending;
    }

    public long getFormFieldId() {
        return formFieldId;
    }

    public long getFormTxnId() {
        return formTxnId;
    }

    public long getId() {
        return id;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getStatus() {
        return status;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setForSending(int forSending) {
        this.forSending = forSending;
    }

    public void setFormFieldId(long formFieldId) {
        this.formFieldId = formFieldId;
    }

    public void setFormTxnId(long formTxnId) {
        this.formTxnId = formTxnId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * formTxnId and formFieldId are both longs, and rowNum, status and forSending are all ints, so
     * swapped arguments compile silently.
     */
    public FormAnswer(long formTxnId,
                      long formFieldId,
                      String answer,
                      int rowNum,
                      int status,
                      int forSending) {
        this.formTxnId = formTxnId;
        this.formFieldId = formFieldId;
        this.answer = answer;
        this.rowNum = rowNum;
        this.status = status;
        this.forSending = forSending;
    }
}
