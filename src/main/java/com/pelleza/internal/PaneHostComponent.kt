package com.pelleza.internal

/** What hosts panes gives their view models: the injectors of the pane components. */
interface PaneHostComponent {
    fun paneComponentProvider(): PaneComponents.PaneComponentProvider
    fun paneComponentBuilder(): LinkComponentImpl.PaneComponentBuilderImpl
}

object PaneComponents {
    interface PaneComponentProvider {
        fun viewModelInjector(): ViewModelInjector
    }
}

/** Injects the members every pane view model needs. */
fun interface ViewModelInjector {
    fun inject(viewModel: PaneViewModel)
}
