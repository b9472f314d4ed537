/*
 * A ReportController that posts to the client-events path and inherits all queuing and posting.
 */
package ads.analytics;

/** The upload to the client-events path ({@link ReportConfig#reportEventsPath}). */
public class ReportQueue extends ReportController {

    @Override
    protected String getPath() {
        return ReportConfig.reportEventsPath;
    }
}
