// Out of the build (pom.xml excludes *.unbuilt.java): library-only members moved verbatim from TaskRunnable.java.
package unnamed;

final class TaskRunnable {
    public final void run() {
        switch (this.taskType) {
            case 1:
                TransitionHost transitionHost = (TransitionHost) this.firstArg;
                View view = (View) this.secondArg;
                final DismissableImpl dismissable = (DismissableImpl) this.thirdArg;
                // The view's transition is ended on the container before the dismissable is
                // completed.
                transitionHost.container.endViewTransition(view);
                dismissable.complete();
                return;
            case 2:
                EmojiInitConfig emojiInitConfig = (EmojiInitConfig) this.firstArg;
                final ColorUtil colorUtil = (ColorUtil) this.secondArg;
                final ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.thirdArg;
                try {
                    FontProviderResult fontProvider = EmojiFilterHelper.findFontProvider(emojiInitConfig.context);
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    ProviderWorker providerWorker = (ProviderWorker) ((FontProviderCallbackHolder) fontProvider.holder);
                    // The executor is set under the worker's own lock before load() starts, so the
                    // load runs on this pool and not on an earlier value.
                    Object obj = providerWorker.lock;
                    synchronized (obj) {
                        providerWorker.executor = threadPoolExecutor;
                    }
                    ((FontProviderCallbackHolder) fontProvider.holder).load(new FontLoadListener(colorUtil, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    colorUtil.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
        }
    }
}
