/*
 * Splits results into success and failure like Outcome, but with no value. ResultSuccess has no
 * state and reports a null error, while ResultFailure keeps the Throwable it was built with.
 */
package app.util.result;

public abstract class Result
{
    abstract public boolean isSuccess();
    abstract public Throwable getError();

    public static class ResultSuccess extends Result
    {
        @Override
        public boolean isSuccess()
        {
            return true;
        }

        @Override
        public Throwable getError()
        {
            return null;
        }
    }

    /**
     * isSuccess is the reliable test, since a failure built with null also returns a null error.
     */
    public static class ResultFailure extends Result
    {
        public Throwable error;

        public ResultFailure(Throwable error)
        {
            this.error = error;
        }

        @Override
        public boolean isSuccess()
        {
            return false;
        }

        @Override
        public Throwable getError()
        {
            return error;
        }
    }
}
