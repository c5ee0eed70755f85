/*
 * Declares the Dagger component tree that the app's dependency injection runs on, each class
 * implementing one of Hilt's standard component interfaces. SingletonC is the root and, through
 * its builder modules, becomes parent of ActivityRetainedC and ServiceC. ActivityRetainedC is
 * parent of ActivityC and ViewModelC, ActivityC is parent of FragmentC and ViewC, and FragmentC is
 * parent of ViewWithFragmentC. A child sees every binding of its ancestors, so AppModule and
 * NetworkModule reach every level, while PlayerModule is visible only inside ViewModelC. Each
 * builder module binds a concrete Builder to Hilt's matching builder interface, and the
 * entry-point interfaces a parent implements let Hilt's component managers fetch that builder when
 * a new child component is needed.
 */
package com.torratro;

import com.torratro.di.AppModule;
import com.torratro.di.NetworkModule;
import com.torratro.di.PlayerModule;
import com.torratro.presentation.SplashActivity_GeneratedInjector;
import com.torratro.presentation.auth.ActivityChangePassword_GeneratedInjector;
import com.torratro.presentation.auth.LoginActivity_GeneratedInjector;
import com.torratro.presentation.course.CourseFragment_GeneratedInjector;
import com.torratro.presentation.course.CourseSubjectListActivity_GeneratedInjector;
import com.torratro.presentation.exam.ExamFragment_GeneratedInjector;
import com.torratro.presentation.exam.question.MathViewTestActivity_GeneratedInjector;
import com.torratro.presentation.exam.question.QuestionActivity_GeneratedInjector;
import com.torratro.presentation.exam.question.QuestionDetailsFragment_GeneratedInjector;
import com.torratro.presentation.home.HomeActivityViewModel_HiltModules;
import com.torratro.presentation.home.HomeActivity_GeneratedInjector;
import com.torratro.presentation.home.fragments.CoursesFragment_GeneratedInjector;
import com.torratro.presentation.home.fragments.ExamsFragment_GeneratedInjector;
import com.torratro.presentation.home.fragments.HomeFragment_GeneratedInjector;
import com.torratro.presentation.profile.ProfileActivity_GeneratedInjector;
import com.torratro.presentation.qa.EditCommentFragment_GeneratedInjector;
import com.torratro.presentation.qa.EditQuestionFragment_GeneratedInjector;
import com.torratro.presentation.qa.EditQuestionViewModel_HiltModules;
import com.torratro.presentation.qa.PreviewFragment_GeneratedInjector;
import com.torratro.presentation.qa.QADetailsFragment_GeneratedInjector;
import com.torratro.presentation.qa.QAFragment_GeneratedInjector;
import com.torratro.presentation.qa.QANewFragment_GeneratedInjector;
import com.torratro.presentation.qa.QANewViewModel_HiltModules;
import com.torratro.presentation.qa.QASectionActivity_GeneratedInjector;
import com.torratro.presentation.qa.QASectionFragment_GeneratedInjector;
import com.torratro.presentation.qa.QASectionViewModel_HiltModules;
import com.torratro.presentation.qa.QAViewModel_HiltModules;
import com.torratro.presentation.qa.ReplyFragment_GeneratedInjector;
import com.torratro.presentation.qa.ReplyViewModel_HiltModules;
import com.torratro.presentation.qa.pdf.PdfRenderActivity_GeneratedInjector;
import com.torratro.presentation.qa.pdf.PdfRenderViewModel_HiltModules;
import com.torratro.presentation.subject.SubjectActivity_GeneratedInjector;
import com.torratro.presentation.subject.chapter.ChapterFragment_GeneratedInjector;
import com.torratro.presentation.subject.lecture.LectureFragment_GeneratedInjector;
import com.torratro.presentation.subject.questionSolve.QuestionSolveFragment_GeneratedInjector;
import com.torratro.presentation.videonotes.VideoNotesActivity_GeneratedInjector;
import com.torratro.presentation.videonotes.YoutubeIframeActivity_GeneratedInjector;
import com.torratro.presentation.videonotes.note.NoteFragment_GeneratedInjector;
import com.torratro.presentation.videonotes.player.VideoPlayerActivity_GeneratedInjector;
import com.torratro.presentation.videonotes.player.VideoPlayerViewModel_HiltModules;
import com.torratro.presentation.videonotes.video.VideoFragment_GeneratedInjector;
import com.torratro.presentation.views.ProgressDialogFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds no state and serves only as a namespace for the nested component and module types, which
 * Dagger reads through their annotations.
 */
public final class TorraTro_HiltComponents {
  /**
   * Private so that no instance can be created, since every member is a nested type.
   */
  private TorraTro_HiltComponents() {
  }
  /**
   * Component for views created inside a fragment. It adds no modules or injector interfaces, so
   * it offers only what FragmentC and its ancestors bind.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * ViewWithFragmentCBuilderModule binds this Builder to ViewWithFragmentComponentBuilder, and
     * FragmentC hands it out through ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Each injector interface adds the inject method for one fragment type, so a fragment that needs
   * injection must appear in this list or this component has no method for it. The module makes
   * ViewWithFragmentC a child of this component. DefaultViewModelFactories.FragmentEntryPoint lets
   * a fragment take its view model factory from here.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements CourseFragment_GeneratedInjector,
      ExamFragment_GeneratedInjector,
      QuestionDetailsFragment_GeneratedInjector,
      CoursesFragment_GeneratedInjector,
      ExamsFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      EditCommentFragment_GeneratedInjector,
      EditQuestionFragment_GeneratedInjector,
      PreviewFragment_GeneratedInjector,
      QADetailsFragment_GeneratedInjector,
      QAFragment_GeneratedInjector,
      QANewFragment_GeneratedInjector,
      QASectionFragment_GeneratedInjector,
      ReplyFragment_GeneratedInjector,
      ChapterFragment_GeneratedInjector,
      LectureFragment_GeneratedInjector,
      QuestionSolveFragment_GeneratedInjector,
      NoteFragment_GeneratedInjector,
      VideoFragment_GeneratedInjector,
      ProgressDialogFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentCBuilderModule, installed in ActivityC, binds this Builder, so every FragmentC is
     * built as a child of an ActivityC and inherits that activity's bindings.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views whose context is an activity rather than a fragment. Like
   * ViewWithFragmentC, it adds no bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each BindsModule here pairs with the KeyModule of the same view model in ActivityRetainedC, so
   * adding a view model to Hilt means listing both halves. PlayerModule appears only here:
   * ViewModelC is a sibling of ActivityC, not its parent, so player bindings can reach view models
   * but not activities or fragments. ViewModelFactoriesEntryPoint is how the view model factory
   * reads providers out of this component.
   */
  @Subcomponent(
      modules = {
          EditQuestionViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeActivityViewModel_HiltModules.BindsModule.class,
          PdfRenderViewModel_HiltModules.BindsModule.class,
          PlayerModule.class,
          QANewViewModel_HiltModules.BindsModule.class,
          QASectionViewModel_HiltModules.BindsModule.class,
          QAViewModel_HiltModules.BindsModule.class,
          ReplyViewModel_HiltModules.BindsModule.class,
          VideoPlayerViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelCBuilderModule in ActivityRetainedC binds this Builder, which makes ViewModelC a
    // child of the retained component rather than of ActivityC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * HiltWrapper_ActivityModule supplies activity-level bindings, and the two builder modules make
   * FragmentC and ViewC children of this component. As with fragments, an activity that needs
   * injection must have its injector interface in this list. The entry points expose the fragment
   * and view builders and the view model factories to Hilt's managers.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements SplashActivity_GeneratedInjector,
      ActivityChangePassword_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      CourseSubjectListActivity_GeneratedInjector,
      MathViewTestActivity_GeneratedInjector,
      QuestionActivity_GeneratedInjector,
      HomeActivity_GeneratedInjector,
      ProfileActivity_GeneratedInjector,
      QASectionActivity_GeneratedInjector,
      PdfRenderActivity_GeneratedInjector,
      SubjectActivity_GeneratedInjector,
      VideoNotesActivity_GeneratedInjector,
      YoutubeIframeActivity_GeneratedInjector,
      VideoPlayerActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityCBuilderModule, installed in ActivityRetainedC, binds this Builder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Sits between SingletonC and both ActivityC and ViewModelC, so those siblings share the
   * bindings of these modules, including the saved-state module and every view model KeyModule.
   * The lifecycle entry point and module expose the retained lifecycle to holders of this
   * component.
   */
  @Subcomponent(
      modules = {
          EditQuestionViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeActivityViewModel_HiltModules.KeyModule.class,
          PdfRenderViewModel_HiltModules.KeyModule.class,
          QANewViewModel_HiltModules.KeyModule.class,
          QASectionViewModel_HiltModules.KeyModule.class,
          QAViewModel_HiltModules.KeyModule.class,
          ReplyViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          VideoPlayerViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityRetainedCBuilderModule in SingletonC binds this Builder and reaches Hilt through
    // ActivityRetainedComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component for services. It installs no modules and lists no injector interfaces, so it exposes
   * only bindings inherited from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceCBuilderModule binds this Builder, and SingletonC exposes it through
     * ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements TorraTro_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * A module's subcomponents attribute makes the listed subcomponent a child of whichever
   * component installs that module, and lets that component supply its Builder.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so fragments get their component from the activity's component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Aliases the interface to FragmentC.Builder, which is what FragmentComponentBuilderEntryPoint
     * returns.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC alongside FragmentCBuilderModule, so ViewC and FragmentC are siblings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Aliases ViewComponentBuilder to ViewC.Builder for ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, not ActivityC, which is why view model bindings are separate
   * from activity bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Aliases ViewModelComponentBuilder to ViewModelC.Builder, so the view model factory can build
     * a ViewModelC on request.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is a child of the retained component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Aliases ActivityComponentBuilder to ActivityC.Builder for
     * ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, which makes ActivityRetainedC a direct child of the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Aliases ActivityRetainedComponentBuilder to ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so services get their component straight from the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases ServiceComponentBuilder to ServiceC.Builder, which completes the chain of builder
     * bindings from the root down.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
