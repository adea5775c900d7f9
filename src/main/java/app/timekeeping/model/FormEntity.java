package app.timekeeping.model;

/**
 * One form of an attendance as FormDao.listFormItems reads it: the form, its mapping's required
 * flag and, when the attendance has one, its transaction (transactionId is null otherwise).
 */
public class FormEntity {

    private final long formId;
    private final String formName;
    private final String formCode;
    private final int requiredFlag;
    private final Long transactionId;
    private final String transactionCode;
    private final int answeredFlag;
    private final int finalizedFlag;
    private final int pendingFlag;
    private final long frequencyId;
    private final int formSequence;

    public FormEntity(long formId, String formName, String formCode, int requiredFlag, Long transactionId,
                      String transactionCode, int answeredFlag, int finalizedFlag, int pendingFlag,
                      long frequencyId, int formSequence) {
        this.formId = formId;
        this.formName = formName;
        this.formCode = formCode;
        this.requiredFlag = requiredFlag;
        this.transactionId = transactionId;
        this.transactionCode = transactionCode;
        this.answeredFlag = answeredFlag;
        this.finalizedFlag = finalizedFlag;
        this.pendingFlag = pendingFlag;
        this.frequencyId = frequencyId;
        this.formSequence = formSequence;
    }

    public long formId() {
        return formId;
    }

    public String formName() {
        return formName;
    }

    public String formCode() {
        return formCode;
    }

    public int requiredFlag() {
        return requiredFlag;
    }

    public Long transactionId() {
        return transactionId;
    }

    public String transactionCode() {
        return transactionCode;
    }

    public int answeredFlag() {
        return answeredFlag;
    }

    public int finalizedFlag() {
        return finalizedFlag;
    }

    /** The transaction's status. */
    public int pendingFlag() {
        return pendingFlag;
    }

    public long frequencyId() {
        return frequencyId;
    }

    public int formSequence() {
        return formSequence;
    }
}
