/* Part of the stand-in server and proxy: their main thread, their log lines and their console input. */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

final class Console {
    private Console() {
    }

    /** Runs the task on the main thread and waits for it; a failure is printed. */
    static void run(ExecutorService main, Runnable task) {
        try {
            main.submit(task).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            System.out.println("[SEVERE] " + e.getCause());
            if (e.getCause() != null)
                e.getCause().printStackTrace(System.out);
        }
    }

    /** A logger that prints "[LEVEL] message" lines. */
    static Logger logger(String name) {
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers())
            logger.removeHandler(handler);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String message = record.getParameters() == null ? record.getMessage() : MessageFormat.format(record.getMessage(), record.getParameters());
                System.out.println("[" + record.getLevel().getName() + "] " + message);
                if (record.getThrown() != null)
                    record.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /** Hands each line of the standard input on, until "stop" or its end. */
    static void read(Consumer<String> lines) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop"))
            lines.accept(line);
    }
}
