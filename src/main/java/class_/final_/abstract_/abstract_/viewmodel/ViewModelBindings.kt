/*
 * Declares Koin dependency modules: view models come from viewModel factories, while the data
 * source and repositories are singletons, and each get() resolves a constructor argument from the
 * registered definitions.
 */
@file:JvmName("ViewModelBindings")

package class_.final_.abstract_.abstract_.viewmodel

import app.repo.FeedbackRepository
import app.repo.MainRepository
import app.repo.datasource.RemoteDataSource
import com.xd.wifi.relieved.viewmodel.FeedbackViewModel
import com.xd.wifi.relieved.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule = module {
    viewModel {
        FeedbackViewModel(get())
    }

    viewModel {
        MainViewModel(get())
    }
}

val repositoryModule = module {
    // single keeps one shared instance for the whole container.
    single {
        RemoteDataSource()
    }
    single {
        FeedbackRepository(get())
    }

    single {
        MainRepository(get())
    }
}

/**
 * Lists both modules so they can be loaded into Koin together.
 */
val viewModels: List<Module> = listOf(viewModelModule, repositoryModule)
