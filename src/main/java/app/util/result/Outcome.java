/*
 * Carries the result of an operation that yields a value. OutcomeSuccess holds the value and
 * reports a null error, while OutcomeFailure holds a Throwable and reports a null value. isSuccess
 * tells which of getValue or getError carries data.
 */
package app.util.result;

public abstract class Outcome<T>
{
    abstract public boolean isSuccess();
    abstract public Throwable getError();
    abstract public T getValue();

    /**
     * A success may still hold a null value, so isSuccess, not a null check on getValue, tells the
     * two cases apart.
     */
    public static class OutcomeSuccess<R> extends Outcome<R>
    {
        public R value;

        public OutcomeSuccess(R value)
        {
            this.value = value;
        }

        @Override
        public R getValue()
        {
            return value;
        }

        @Override
        public Throwable getError()
        {
            return null;
        }

        @Override
        public boolean isSuccess()
        {
            return true;
        }
    }

    public static class OutcomeFailure<R> extends Outcome<R>
    {
        public Throwable error;

        public OutcomeFailure(Throwable error)
        {
            this.error = error;
        }

        @Override
        public Throwable getError()
        {
            return error;
        }

        @Override
        public R getValue()
        {
            return null;
        }

        @Override
        public boolean isSuccess()
        {
            return false;
        }
    }
}
