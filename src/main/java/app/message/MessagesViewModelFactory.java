package app.message;

import android.app.Application;

import app.attendance.usecase.ProfileUseCase;

import com.peldato.pplus2.message.MessagesViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

public final class MessagesViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;

    public final k0.a.a<ProfileUseCase> messagesRepository;

    public MessagesViewModelFactory(
        k0.a.a<Application> application,
        k0.a.a<ProfileUseCase> messagesRepository
    ) {
        this.application = application;
        this.messagesRepository = messagesRepository;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // The handle is unused. Each call reads both holders again through get(), in the
        // constructor's parameter order.
        return new MessagesViewModel(this.application.get(), this.messagesRepository.get());
    }
}
